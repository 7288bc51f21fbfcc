package com.obnolix.videocheck.tabletLR.firma;

public interface INotifyAsyncTaskComplete {
	//utilizzata dai task asincroni per notificare il thread principale
	void NotifyTaskComplete(String taskId,AsyncTaskResultEnum result);

}
