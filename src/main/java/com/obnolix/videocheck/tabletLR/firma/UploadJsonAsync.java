/*
 * Posts a JSON string to a web-service URL on a worker thread, under a non-cancelable progress
 * dialog, and reports OK or ERROR to a listener with the caller's task id. The flow matches
 * DownloadJsonAsync: construct it with the Activity, id, URL and body, set the listener, then
 * execute. No response body is read.
 */
package com.obnolix.videocheck.tabletLR.firma;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask usato per l'upload in background
 * Questa classe invia un json all'url di un webservice
 */

public class UploadJsonAsync extends AsyncTask<Void, Integer, AsyncTaskResultEnum>{
 private ProgressDialog dialog;
 private String serializedText;
 private String serviceURL;
 private String taskID;
 String progressStringFormat;
 Activity context; 
 private INotifyAsyncTaskComplete listener;

	public UploadJsonAsync(Activity ctx,String taskID, String serviceURL,String jsonToUpload) {
	 context = ctx;
	 this.taskID = taskID;
	 this.serviceURL = serviceURL;
	 this.serializedText = jsonToUpload;
	 
	 progressStringFormat = "Download %1$s: %2$d";
	 dialog = new ProgressDialog(context);
	 dialog.setCancelable(false); 
	}
	
	public void setCallbackListener(INotifyAsyncTaskComplete listen) {
		listener = listen;
	}
	
	 @Override
	 protected void onPreExecute() {
	  dialog.setMessage("Downloading");
	  dialog.show();
	 }

	 @Override
	 protected AsyncTaskResultEnum doInBackground(Void... params) {
	  AsyncTaskResultEnum result = AsyncTaskResultEnum.ERROR;
	  
	  HttpURLConnection conn = null;
	  try{
		   URL url = new URL(serviceURL);
		   conn= (HttpURLConnection) url.openConnection();
		   conn.setRequestMethod("POST");
		   conn.setDoInput(true);
		   conn.setDoOutput(true);
		   conn.setUseCaches(false);
		   conn.setConnectTimeout(10000);
		   conn.setReadTimeout(10000);
		   // The Content-Type header has to be set before connect, because request properties
		   // cannot change once the connection is open.
		   conn.setRequestProperty("Content-Type", "application/json");
		   conn.connect();
		   DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		   // Sent as UTF-8, the charset of application/json, so any text goes through.
		   out.write(serializedText.getBytes("UTF-8"));
		   // The request is completed here. Only a 2xx status counts as OK.
		   int responseCode = conn.getResponseCode();
		   conn.getResponseMessage();
		  
		   out.flush();
		   out.close();
		   
		   // Integer division groups statuses: 200 and 299 both give 2 and pass, while 302 gives 3
		   // and 500 gives 5, which stay ERROR.
		   if (responseCode / 100 == 2)
			   result=AsyncTaskResultEnum.OK;
	  } catch (Exception e) {
	   // Any exception, including a timeout after 10000 ms, leaves the result ERROR; the message
	   // is only logged.
	   Log.d("UploadJsonAsync", "Exception: " + e.getMessage());
	  } finally {
	   if (conn != null)
		   conn.disconnect();
	  }
	  return result;

	 }

	 @Override
	 protected void onProgressUpdate(Integer... progress) {
	  dialog.setMessage("Uploading " + progress[0]);
	 }

	 /**
	  * The listener is called without a null check, so setCallbackListener must be called before
	  * the task completes.
	  */
	 @Override
	 protected void onPostExecute(AsyncTaskResultEnum result) {
	  if (dialog.isShowing()) {
		  dialog.dismiss();
		 }
	  //Notifica il main (questo oggetto deve essere implementato dal main)
	  listener.NotifyTaskComplete(taskID,result);
	 }

}
