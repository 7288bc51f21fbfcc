/*
 * Fetches text from a URL with an HTTP GET on a worker thread while a non-cancelable progress
 * dialog is shown, then reports OK or ERROR to a listener under the given task id. The caller
 * constructs the task on an Activity, sets the listener and executes it. onPreExecute shows the
 * dialog, doInBackground stores the body, and onPostExecute hides the dialog and calls back, after
 * which getJsonResult holds the text.
 */
package com.obnolix.videocheck.tabletLR.firma;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask usato per il download in background
 * Questa classe scarica un json da un url
 */

public class DownloadJsonAsync extends AsyncTask<Void, Integer, AsyncTaskResultEnum>{
 private ProgressDialog dialog;
 private String jsonResult = "";
 private String serviceURL;
 private String taskID;
 String progressStringFormat;
 Activity context; 
 private INotifyAsyncTaskComplete listener;

	public DownloadJsonAsync(Activity ctx,String taskID, String serviceURL) {
	 context = ctx;
	 this.taskID = taskID;
	 this.serviceURL = serviceURL;
	
	 
	 dialog = new ProgressDialog(context);
	 dialog.setCancelable(false); 
	}
	
	public String getJsonResult() {
		return jsonResult;
	}

	public void setJsonResult(String jsonString) {
		this.jsonResult = jsonString;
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
		   conn= (HttpURLConnection) new URL(serviceURL).openConnection();
		 conn.setRequestMethod("GET");
		 conn.setDoInput(true);
		 conn.setUseCaches(false);
		 // Each timeout is 10000 ms, so a silent server fails after about 10 seconds, either while
		 // connecting or between reads.
		 conn.setConnectTimeout(10000);
		 conn.setReadTimeout(10000);
		 conn.getResponseCode();
		 // For a status of 400 or more getInputStream throws, which lands in the catch and leaves
		 // the result ERROR; any other status whose body can be read counts as success.
		 InputStream responseStream = new BufferedInputStream(conn.getInputStream());
		 BufferedReader reader=new BufferedReader(new InputStreamReader(responseStream));
	     StringBuilder str = new StringBuilder();
	     String line = null;
	     while((line = reader.readLine()) != null)
	     {
	      // Each line is re-joined with a newline character, so the stored text ends with a
	      // newline and any CRLF endings become LF.
	      str.append(line + "\n");
	     }
		 conn.getResponseCode();
		 conn.getResponseMessage();
		 responseStream.close();
		 reader.close();
	     
	     setJsonResult(str.toString());
	     result = AsyncTaskResultEnum.OK;
	  } catch (Exception e) {
	   Log.d("DownloadJsonAsync", "Exception: " + e.getMessage());
	  } finally {
	   if (conn != null)
		   conn.disconnect();
	  }
	  return result;

	 }

	 @Override
	 protected void onProgressUpdate(Integer... progress) {
	  dialog.setMessage("Downloading " + progress[0]);
	 }

	 @Override
	 protected void onPostExecute(AsyncTaskResultEnum result) {
	  // Runs on the UI thread. The listener is called without a null check, so setCallbackListener
	  // must be called before the task finishes.
	  if (dialog.isShowing()) {
		  dialog.dismiss();
		 }
	  //Notifica il main (questo oggetto deve essere implementato dal main)
	  listener.NotifyTaskComplete(taskID,result);
	 }

}
