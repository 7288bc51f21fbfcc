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

	/**
	 * jsonToUpload is sent exactly as given as the POST body. The dialog is not cancellable by the
	 * user.
	 */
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
	  AsyncTaskResultEnum atdRet = AsyncTaskResultEnum.ERROR;
	  
	  try{
		   URL url = new URL(serviceURL);
		   HttpURLConnection conn= (HttpURLConnection) url.openConnection();
		   conn.setRequestMethod("POST");
		   conn.setDoInput(true);
		   conn.setDoOutput(true);
		   conn.setUseCaches(false);
		   conn.setConnectTimeout(10000);
		   conn.setReadTimeout(10000);
		   conn.setRequestProperty("Content-Type", "application/json");
		   conn.connect();
		   DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		   // writeBytes sends only the low eight bits of each char, so the text must stay within
		   // single-byte characters.
		   out.writeBytes(serializedText);
		   // The request is completed here and its status is not checked. Any reply that arrives
		   // without an exception counts as OK.
		   conn.getResponseCode();
		   conn.getResponseMessage();
		  
		   out.flush();
		   out.close();
		   
		   atdRet=AsyncTaskResultEnum.OK;
	  } catch (Exception e) {
	   Log.d("UploadJsonAsync", "Exception: " + e.getMessage());
	  }
	  return atdRet;

	 }

	 @Override
	 protected void onProgressUpdate(Integer... progress) {
	  dialog.setMessage("Uploading " + Integer.parseInt(progress[0].toString()));
	 }

	 @Override
	 protected void onPostExecute(AsyncTaskResultEnum atdRet) {
	  if (dialog.isShowing()) {
		  dialog.dismiss();
		 }
	  //Nofitica il main (questo oggetto deve essere implementato dal main)
	  listener.NotifyTaskComplete(taskID,atdRet);
	 }

}
