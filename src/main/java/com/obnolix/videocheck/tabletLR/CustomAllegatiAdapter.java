/*
 * Fills a list with one row per attachment: each row gets a 1-based label, a thumbnail downloaded
 * from the photo server, a tap that opens a full-screen zoom overlay and a button that deletes the
 * attachment. Rows read three parallel arrays by position, and the server base address comes from
 * the raw config on every getView call. SetPreviewTask downloads and decodes an image on the
 * thread pool and posts it to the target ImageView on the UI thread. Deleting asks for
 * confirmation, sends a GET through JsonRequestTask and then has the activity reload its tabs.
 */
package com.obnolix.videocheck.tabletLR;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolix.videocheck.tabletLR.config.ConfigurationManager;
import com.obnolix.videocheck.tabletLR.interf.IJsonRequestCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import org.json.JSONObject;

public class CustomAllegatiAdapter extends BaseAdapter
{
    /**
     * Rebuilt on every getView call, so these two fields only hold the configuration read for the
     * most recent row.
     */
    private ConfigurationManager   configurationManager   = null;
    private Hashtable<String, String> localConfiguration    = null;
    /**
     * Parallel arrays, one entry per attachment, all indexed by row position.
     */
    String[]                       sessionIds;
    Context                        context;
    String[]                       types;
    int[]                          fileIds;
    /**
     * Resolved once in the constructor and shared by every row, so all rows drive the same single
     * zoom overlay.
     */
    private LinearLayout           main_layout_allegati   = null;
    private LinearLayout           image_zoom             = null;
    private ImageView              imageViewZoomed        = null;
    private AllegatiActivity       mainActivity;
    /**
     * Static, so each new adapter overwrites the inflater every instance uses.
     */
    private static LayoutInflater inflater = null;

    public CustomAllegatiAdapter(final AllegatiActivity mainActivity, String[] sessionIds, String[] types, int[] fileIds)
    {
        this.sessionIds = sessionIds;
        this.mainActivity = mainActivity;
        this.types = types;
        context = mainActivity;
        this.fileIds = fileIds;
        inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These views are looked up in the activity's content view, so that layout must already be
        // set when the adapter is constructed.
        main_layout_allegati = mainActivity.findViewById(R.id.main_layout_allegati);
        image_zoom = mainActivity.findViewById(R.id.image_zoom);
        imageViewZoomed = mainActivity.findViewById(R.id.imageViewZoomed);
    }

    public int getCount()
    {
        return sessionIds.length;
    }

    public Object getItem(int position)
    {
        // Returns the position itself, not any attachment data.
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Groups the three child views of one row while getView wires them up.
     */
    public class Holder
    {
        TextView  tv;
        ImageView img;
        Button    btn;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // get the configuration
        configurationManager = new ConfigurationManager();
        configurationManager.initConfiguration(mainActivity, R.raw.config);
        localConfiguration = configurationManager.getLocalConfiguration();
        final String REMOTE_SERVER_PHOTO_UPLOAD_BASE = localConfiguration.get("REMOTE_SERVER_PHOTO_UPLOAD_BASE");

        Holder holder = new Holder();
        View rowView;
        // A fresh row is inflated on every call and convertView is ignored, so a row never carries
        // listeners or an image from an earlier position.
        rowView = inflater.inflate(R.layout.allegati_element, null);
        holder.tv = rowView.findViewById(R.id.textView1);
        holder.img = rowView.findViewById(R.id.imageView1);
        holder.btn = rowView.findViewById(R.id.button1);
        // The three arrays are read by the same index, but only sessionIds sets getCount, so types
        // and fileIds must be at least as long as sessionIds.
        final int fileid = fileIds[position];
        final String sessionid = sessionIds[position];
        final String type = types[position];

        // Position 0 is shown as "Allegato 1".
        holder.tv.setText("Allegato " + (position + 1));
        // A one-element array, so the same URL can be passed as the task's varargs here and again
        // in the row click listener.
        final String[] uri = new String[1];
        // With sessionid "abc", type "T" and fileid 7 this is the base address followed by
        // getsinglephotocommessa?sessionid=abc&type=T&fileid=7.
        uri[0] = REMOTE_SERVER_PHOTO_UPLOAD_BASE + "getsinglephotocommessa?sessionid=" + sessionid + "&type=" + type + "&fileid=" + fileid;
        // THREAD_POOL_EXECUTOR lets the thumbnails of several rows download in parallel instead of
        // one after another.
        new SetPreviewTask(holder.img).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);

        // Set again for every row; each listener does the same thing, so the last one set is the
        // one used.
        image_zoom.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                image_zoom.setVisibility(View.GONE);
                main_layout_allegati.setVisibility(View.VISIBLE);
            }
        });

        // Tapping a row hides the main layout and opens the overlay on this row's full image.
        rowView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The zoomed view is hidden and emptied before the new download, so the previous
                // picture is not shown. onPostExecute makes it visible again.
                imageViewZoomed.setVisibility(View.GONE);
                imageViewZoomed.setImageDrawable(null);
                main_layout_allegati.setVisibility(View.GONE);

                // The full image is downloaded again with the same URL; the thumbnail bitmap is
                // not reused.
                new SetPreviewTask(imageViewZoomed).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);

                // The overlay appears at once, while its image stays hidden until the download
                // finishes.
                image_zoom.setVisibility(View.VISIBLE);
            }
        });

        holder.btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                System.out.println("Elimino file " + fileid + "...");

                new AlertDialog.Builder(context)
                        .setTitle("Conferma")
                        .setMessage("Vuoi davvero cancellare questo allegato?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Si", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A new task is made for each confirmation, because an AsyncTask
                                // instance can only be executed once.
                                JsonRequestTask task = new JsonRequestTask();
                                task.setCallback(new IJsonRequestCallback()
                                {
                                    @Override
                                    public void onJsonRequestFinished(JSONObject result)
                                    {
                                        System.out.println("DEBUG - Ritorno del ws deletesinglephotocommessa: " + result);

                                        // ricarico tutto
                                        try
                                        {
                                            // Reloading the tabs rebuilds the list; any exception
                                            // it throws is ignored.
                                            mainActivity.loadTabs();
                                        }
                                        catch (Exception e)
                                        {
                                        }
                                    }
                                });
                                // The plain execute call runs on AsyncTask's default executor;
                                // with sessionid "abc" and fileid 7 the URL ends in
                                // deletesinglephotocommessa?sessionid=abc&fileid=7.
                                task.execute(REMOTE_SERVER_PHOTO_UPLOAD_BASE + "deletesinglephotocommessa?sessionid=" + sessionid + "&fileid=" + fileid);
                            }
                        })
                .setNegativeButton("No", null)
                .show();
            }
        });

        return rowView;
    }

    /**
     * Downloads one image into the ImageView it was built with; that view can be a row thumbnail
     * or the zoomed overlay view.
     */
    class SetPreviewTask extends AsyncTask<String, Void, JSONObject>
    {
        ImageView imageView = null;

        public SetPreviewTask(ImageView imageView)
        {
            this.imageView = imageView;
        }

        @Override
        protected JSONObject doInBackground(String... url)
        {
            HttpURLConnection conn = null;
            try 
            {
                // Only the first URL passed to execute is used.
                URL photo_url=new URL(url[0]);
                conn = (HttpURLConnection) photo_url.openConnection();
                conn.connect();
                // decodeStream reads the whole response body and decodes it into a bitmap.
                final Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());

                // ImageView changes must happen on the UI thread, so the bitmap is posted there
                // from the background thread.
                mainActivity.runOnUiThread(new Runnable() 
                {
                    public void run() 
                    {
                        imageView.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                });
            }
            catch (Exception e) 
            {
                // On failure only the message is printed and the view keeps whatever it showed
                // before.
                System.err.println(e.getMessage());
            }
            finally
            {
                if (conn != null)
                    conn.disconnect();
            }

            // Always null; the return value only leads into onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            try 
            {
                // Only the overlay's own preview makes imageViewZoomed visible, not row thumbnails.
                if (imageView == imageViewZoomed)
                    imageViewZoomed.setVisibility(View.VISIBLE);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one GET request, parses the response as a JSON object and hands it to the callback on
     * the UI thread.
     */
    private class JsonRequestTask extends AsyncTask<String, Void, JSONObject>
    {
        private IJsonRequestCallback callback;
        private String               curr_url;

        public IJsonRequestCallback getCallback()
        {
            return callback;
        }

        public void setCallback(IJsonRequestCallback callback)
        {
            this.callback = callback;
        }

        @Override
        protected JSONObject doInBackground(String... uri)
        {
            HttpURLConnection urlConnection = null;
            try
            {
                URL url = new URL(uri[0]);
                System.out.println("DEBUG - JsonRequestTask url: " + uri[0]);
                curr_url = uri[0];

                // Create an HTTP connection
                urlConnection = (HttpURLConnection) url.openConnection();
                // Both connecting and reading give up after 15 seconds; a timeout lands in the
                // catch block.
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("GET");
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = null;
                String json = "";
                // Lines are joined without separators; this is harmless for JSON, where line
                // breaks are only whitespace.
                while ((line = reader.readLine()) != null)
                    json += line;

                reader.close();
                inputStream.close();

                System.out.println("DEBUG - JsonRequestTask response: " + json);
                // A body that is not a JSON object throws JSONException here, which is caught
                // below.
                return new JSONObject(json);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            // Reached after any exception, so the callback then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result)
        {
            // The callback must be set before execute, and it has to accept a null result.
            callback.onJsonRequestFinished(result);
        }
    }
}
