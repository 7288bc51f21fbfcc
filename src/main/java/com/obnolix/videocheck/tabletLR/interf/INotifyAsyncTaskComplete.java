package com.obnolix.videocheck.tabletLR.interf;

import com.obnolix.videocheck.tabletLR.util.TaskStatusEnum;

/**
 * Used by util's asynchronous tasks to notify the main thread.
 */
public interface INotifyAsyncTaskComplete {
    void NotifyTaskComplete(String action, TaskStatusEnum status);
}
