/*
 * Sends one text command over TCP to port 50010 at ipHelmet on a background thread, then reads
 * back a single line if one has already arrived. The status string, "OK" or "Errore socket", goes
 * to the callback on the UI thread. The reply line is only kept in the response field.
 */
package com.obnolix.videocheck.tabletLR.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.obnolix.videocheck.tabletLR.interf.ISocketCommCallback;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HelmetCommunicator extends AsyncTask<String, Void, String> {
    private ISocketCommCallback callback;
    private String ipHelmet;

    String response = "";
    String action = "NOT_SET";

    public void setCallback(ISocketCommCallback callback) {
        this.callback = callback;
    }
    public void setIpHelmet(String ipHelmet) {
        this.ipHelmet = ipHelmet;
    }
    @Override
    protected String doInBackground(String... params) {
        String result = "Errore socket";
        // The command is also stored in the action field. writeBytes sends only the low byte of
        // each char.
        action = params[0];
        
        // The socket and its streams are closed on every path.
        try (Socket s = new Socket()) {
            
            // The connect waits at most 2000 ms. A null address returns the error string without
            // any attempt to connect.
            if(ipHelmet!=null)
                s.connect(new InetSocketAddress(ipHelmet, 50010), 2000);
            else {
                System.out.println("DEBUG - ipHelmet non valido: " + ipHelmet);
                return "Errore socket"; // Non continuare se l'IP è null
            }
            
            DataOutputStream outToServer = new DataOutputStream(s.getOutputStream());
            DataInputStream inputFromServer = new DataInputStream(s.getInputStream());

            if(action!=null){
                outToServer.writeBytes(action);
                outToServer.flush();
                // The half-second pause gives the helmet time to answer, because the read below
                // does not wait.
                SystemClock.sleep(500);
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(inputFromServer));
            // available() counts only bytes already received, so a slower reply leaves response
            // empty and still yields "OK".
            if (inputFromServer.available() > 0)
                response = in.readLine();

            outToServer.close();
            inputFromServer.close();

            result="OK";

        } catch (Exception e) {
            // Any failure, including a connect timeout, leaves result at "Errore socket".
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        // The callback must be set before execute. It receives the status string, not the reply
        // line.
        callback.onSocketCommFinished(result);
        super.onPostExecute(result);
    }
}
