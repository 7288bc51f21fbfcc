package com.obnolix.videocheck.tabletLR.interf;

import com.obnolix.videocheck.tabletLR.util.TaskStatusEnum;

/**
 * Usata dai task asincroni di util per notificare il thread principale.
 */
public interface INotifyAsyncTaskComplete {
    void NotifyTaskComplete(String action, TaskStatusEnum status);
}
