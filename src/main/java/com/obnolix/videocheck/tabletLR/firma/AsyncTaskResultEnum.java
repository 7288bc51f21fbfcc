/*
 * Outcome codes handed to listeners; DownloadJsonAsync and UploadJsonAsync return only OK or
 * ERROR.
 */
package com.obnolix.videocheck.tabletLR.firma;

public enum AsyncTaskResultEnum {
	OK,CANCELLED,ERROR
}
