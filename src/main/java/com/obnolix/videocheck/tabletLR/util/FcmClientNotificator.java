/*
 * Sends one JSON payload to an FCM endpoint by HTTP POST on a background thread and hands a
 * TaskStatusEnum to the listener. Only server errors and exceptions are retried. The caller must
 * set the URL, key and listener before execute, because doInBackground and onPostExecute read them
 * directly. idSessione is only stored and returned for the caller.
 */
package com.obnolix.videocheck.tabletLR.util;

import android.os.AsyncTask;
import android.util.Log;

import com.obnolix.videocheck.tabletLR.interf.INotifyAsyncTaskComplete;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the JSON in params[0] to FCM_URL, authorised with FCM_KEY, and reports the outcome to the
 * listener on the UI thread. action stays "NOT_SET" unless set from within the package.
 */
public class FcmClientNotificator extends AsyncTask<String, Void, TaskStatusEnum> {
    private INotifyAsyncTaskComplete listener;
    /**
     * Passed to the listener together with the result; nothing in this class changes it.
     */
    String action="NOT_SET";
    private String FCM_KEY;
    private String FCM_URL;
    private String idSessione;

    public void setCallbackListener(INotifyAsyncTaskComplete listener) {
        this.listener = listener;
    }

    public String getIdSessione() {
        return idSessione;
    }

    public void setIdSessione(String idSessione) {
        this.idSessione = idSessione;
    }

    public void setFCM_KEY(String FCM_KEY){
        this.FCM_KEY = FCM_KEY;
    }

    public void setFCM_URL(String FCM_URL){
        this.FCM_URL = FCM_URL;
    }


    @Override
    protected TaskStatusEnum doInBackground(String... params) {
        // Only the first argument is sent and any others are ignored. Calling with no arguments
        // throws before any request is made.
        String jsonInputString = params[0];
        // Starts as FCM_ERROR, so any path that never reaches a 200 response reports failure.
        TaskStatusEnum result = TaskStatusEnum.FCM_ERROR;
        
        System.out.println("jsonText: "+jsonInputString);
        
        // Allows up to maxRetries + 1 = 3 attempts, with waits of 1 s and then 2 s between them.
        int maxRetries = 2;
        int retryCount = 0;
        
        while (retryCount <= maxRetries) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(FCM_URL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // The header value is the literal "key=" followed by FCM_KEY.
                conn.setRequestProperty("Authorization", "key=" +FCM_KEY);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // Each attempt can block up to 15 s connecting and 15 s reading. Three failing
                // attempts plus the 3 s of sleeps therefore run for roughly 93 s.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.connect();

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(jsonInputString.getBytes("UTF-8"));

                int responseCode = conn.getResponseCode();
                String responseMessage = conn.getResponseMessage();
                System.out.println("DEBUG - FCM Response Code: " + responseCode);
                System.out.println("DEBUG - FCM Response Message: " + responseMessage);

                wr.flush();
                wr.close();

                // A 200 ends the loop as OK. A 404, a 400 or any other code below 500 ends it as
                // FCM_ERROR without a retry.
                if(responseCode == 200) {
                    result = TaskStatusEnum.OK;
                    System.out.println("DEBUG - FCM notification sent successfully");
                    break;
                } else if(responseCode == 404) {
                    // Token FCM non valido o scaduto
                    System.out.println("DEBUG - FCM token not found (404). Device may be unregistered or token expired.");
                    Log.w("FCM", "Token FCM non valido o scaduto. Response: " + responseMessage);
                    result = TaskStatusEnum.FCM_ERROR;
                    // Non riprovare per errore 404
                    break;
                } else if(responseCode == 400) {
                    // Errore di formato richiesta
                    System.out.println("DEBUG - FCM bad request (400). Invalid message format.");
                    Log.e("FCM", "Formato messaggio FCM non valido. Response: " + responseMessage);
                    result = TaskStatusEnum.FCM_ERROR;
                    // Non riprovare per errore 400
                    break;
                } else if(responseCode >= 500) {
                    // Errore server FCM, riprova
                    System.out.println("DEBUG - FCM server error (" + responseCode + "). Retry attempt: " + (retryCount + 1));
                    Log.w("FCM", "Errore server FCM. Tentativo: " + (retryCount + 1) + "/" + (maxRetries + 1));
                } else {
                    // Altri errori, non riprovare
                    System.out.println("DEBUG - FCM unexpected error (" + responseCode + "): " + responseMessage);
                    Log.e("FCM", "Errore FCM non gestito: " + responseCode + " - " + responseMessage);
                    result = TaskStatusEnum.FCM_ERROR;
                    break;
                }
                
            } catch (Exception e) {
                // Exceptions such as a malformed URL, a timeout or an I/O error are retried the
                // same way as 5xx responses.
                System.out.println("DEBUG - FCM Exception on attempt " + (retryCount + 1) + ": " + e.getMessage());
                Log.e("FCM", "Eccezione FCM (tentativo " + (retryCount + 1) + "): " + e.getMessage(), e);
                result = TaskStatusEnum.FCM_ERROR;
            } finally {
                // Runs on success, on break and on exception alike, so each attempt's connection
                // is released.
                if (conn != null)
                    conn.disconnect();
            }
            
            retryCount++;
            // No sleep follows the last attempt. For example, retryCount 1 waits 1000 ms, 2 waits
            // 2000 ms, and 3 leaves the loop.
            if (retryCount <= maxRetries) {
                try {
                    // Attesa crescente prima del nuovo tentativo
                    Thread.sleep(1000 * retryCount);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops retrying, keeping the last result.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        
        if (result != TaskStatusEnum.OK) {
            System.out.println("DEBUG - FCM notification failed after " + retryCount + " attempts");
        }
        
        return result;
    }

    @Override
    protected void onPostExecute(TaskStatusEnum result) {
        // Runs on the UI thread. The listener must be set beforehand or this call throws.
        listener.NotifyTaskComplete(action, result);
    }
}
