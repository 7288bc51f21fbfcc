/*
 * Shows the photos attached to one session in four tabbed grids and uploads a new camera photo
 * under whichever category tab is selected. onCreate binds the views, loads the configuration,
 * reads the session id from the intent extras and calls loadTabs, which starts one JSON request
 * per category; each callback fills a grid. The tab listener sets `type`. A camera result decodes
 * the photo, rotates it according to its EXIF tag and starts UploadPhotoCommessaTask with the
 * current `type`. That task's onPostExecute restores the capture screen and calls loadTabs again.
 * mCurrentPhotoPath is shared by the click handler, onActivityResult and the upload task.
 */
package com.obnolix.videocheck.tabletLR;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolix.videocheck.tabletLR.config.ConfigurationManager;
import com.obnolix.videocheck.tabletLR.interf.IJsonRequestCallback;
import com.obnolix.videocheck.tabletLR.util.MultipartUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab positions 0 to 3 map to the category strings IDENTIFICAZIONE, DANNI, DIAGNOSTICA and
 * DOCUMENTI. The same strings are used in the listing URLs, in the grid data and in the upload
 * form field.
 */
public class AllegatiActivity extends AppCompatActivity {

    private TextView loading_text;
    private ProgressBar progressBar;
    /**
     * Request codes passed to startActivityForResult, so that onActivityResult can tell a camera
     * capture from a gallery pick.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLERY_REQUEST = 1889;
    private Button takephoto_button;
    private Button galleryphoto_button;
    private Button sendphoto_button;
    private Bitmap photoUpload;
    private ImageView preview_photo;
    private ImageView landscape_photo;
    /**
     * Set to a fixed file in the public Downloads folder when the camera button is pressed, or to
     * the picked URI's path after a gallery result. The upload task reads it on its background
     * thread when it builds the file part.
     */
    private String mCurrentPhotoPath;
    /**
     * Stays null when the intent has no extras. The listing URLs then carry the text "null", and a
     * captured photo is not uploaded.
     */
    private String sessionid;
    private LinearLayout buttons_layout;
    private TextView takephoto_text;

    /**
     * Each of the four listing callbacks replaces these with freshly allocated arrays before
     * building its adapter. The callbacks run one at a time on the UI thread, so afterwards the
     * fields hold whichever category answered last. Each adapter keeps the arrays it was given.
     */
    public static String[] sessionIdList;
    public static String[] typeList;
    public static int [] fileIdList;

    private GridView gridViewIdentificazione;
    private GridView gridViewDanni;
    private GridView gridViewDiagnostica;
    private GridView gridViewDocumenti;
    private LinearLayout identificazioneLayout;
    private LinearLayout danniLayout;
    private LinearLayout diagnosticaLayout;
    private LinearLayout documentiLayout;
    /**
     * Category for the next upload. It is read only when an upload task is created, so changing
     * the tab during an upload does not move that photo.
     */
    private String type;

    private ConfigurationManager configurationManager;
    private Hashtable<String, String> localConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set orientation of screen depending on boolean entry in bools.xml
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);
        // portrait_only comes from a boolean resource, so different device configurations can lock
        // to portrait or to landscape without code changes.
        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_allegati);

        takephoto_button = findViewById(R.id.takephoto_button);
        sendphoto_button = findViewById(R.id.sendphoto_button);
        preview_photo = findViewById(R.id.preview_photo);
        buttons_layout = findViewById(R.id.buttons_layout);
        takephoto_text = findViewById(R.id.takephoto_text);
        landscape_photo = findViewById(R.id.landscape_photo);

        //Set spinner progressbar color
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        loading_text = findViewById(R.id.loading_text);

        galleryphoto_button = findViewById(R.id.galleryphoto_button);

        // The send button starts hidden, and its click listener below does nothing. Uploading
        // starts straight from the camera result.
        sendphoto_button.setVisibility(View.GONE);

        configurationManager = new ConfigurationManager();
        // The configuration must be loaded before loadTabs, which reads the photo server base URL
        // from localConfiguration.
        configurationManager.initConfiguration(AllegatiActivity.this, R.raw.config);
        localConfiguration = configurationManager.getLocalConfiguration();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sessionid = extras.getString("sessionid");
        }

        identificazioneLayout = findViewById(R.id.identificazioneLayout);
        danniLayout = findViewById(R.id.danniLayout);
        diagnosticaLayout = findViewById(R.id.diagnosticaLayout);
        documentiLayout = findViewById(R.id.documentiLayout);

        gridViewIdentificazione = findViewById(R.id.gridViewIdentificazione);
        gridViewDanni = findViewById(R.id.gridViewDanni);
        gridViewDiagnostica = findViewById(R.id.gridViewDiagnostica);
        gridViewDocumenti = findViewById(R.id.gridViewDocumenti);
        // Matches tab position 0, so an upload made before any tab is touched goes to
        // IDENTIFICAZIONE.
        type = "IDENTIFICAZIONE";

        TabLayout tabLayout = findViewById(R.id.simpleTabLayout);

        // Only a change of selection switches the layouts. Each branch shows exactly one category
        // layout and records its name in `type`; reselecting a tab, or any position beyond 3,
        // changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println(tab.getPosition());
                if (tab.getPosition() == 0) {
                    identificazioneLayout.setVisibility(View.VISIBLE);
                    danniLayout.setVisibility(View.GONE);
                    diagnosticaLayout.setVisibility(View.GONE);
                    documentiLayout.setVisibility(View.GONE);
                    type = "IDENTIFICAZIONE";
                } else if (tab.getPosition() == 1) {
                    identificazioneLayout.setVisibility(View.GONE);
                    danniLayout.setVisibility(View.VISIBLE);
                    diagnosticaLayout.setVisibility(View.GONE);
                    documentiLayout.setVisibility(View.GONE);
                    type = "DANNI";
                } else if (tab.getPosition() == 2) {
                    identificazioneLayout.setVisibility(View.GONE);
                    danniLayout.setVisibility(View.GONE);
                    diagnosticaLayout.setVisibility(View.VISIBLE);
                    documentiLayout.setVisibility(View.GONE);
                    type = "DIAGNOSTICA";
                } else if (tab.getPosition() == 3) {
                    identificazioneLayout.setVisibility(View.GONE);
                    danniLayout.setVisibility(View.GONE);
                    diagnosticaLayout.setVisibility(View.GONE);
                    documentiLayout.setVisibility(View.VISIBLE);
                    type = "DOCUMENTI";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        takephoto_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every capture reuses the same file name, so a new photo overwrites the previous
                // one. The upload task deletes this file when it finishes.
                mCurrentPhotoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/myfile.jpg";
                File imagefile = new File(mCurrentPhotoPath);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera app write the full-size image into the file. That
                // is why the camera branch of onActivityResult decodes from mCurrentPhotoPath and
                // ignores the returned intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagefile));
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }

        });

        // The gallery button is hidden but still wired. A pick only fills the preview; no upload
        // is started for it.
        galleryphoto_button.setVisibility(View.GONE);

        galleryphoto_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent pickPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                pickPhoto.setType("image/*");
                startActivityForResult(pickPhoto , GALLERY_REQUEST);

            }

        });

        sendphoto_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });

        // Runs last, after the grids, layouts, configuration and session id are all set.
        loadTabs();
    }

    /**
     * Fires four independent GET requests, one per category, each with its own callback. Calling
     * execute puts them on AsyncTask's default serial executor, so they run one after another. The
     * response order therefore decides which arrays end up in the static fields.
     */
    public void loadTabs() {

        // One-element arrays because AsyncTask.execute takes varargs; doInBackground reads
        // params[0].
        final String[] identificazioneUrl = new String[1];
        final String[] danniUrl = new String[1];
        final String[] diagnosticaUrl = new String[1];
        final String[] documentiUrl = new String[1];

        // The endpoint name is appended with no separator, so this configured value must already
        // end where the path continues.
        final String remote_base_url = localConfiguration.get("REMOTE_SERVER_PHOTO_UPLOAD_BASE");

        JsonRequestTask identificazioneTask = new JsonRequestTask();
        // Runs on the UI thread from onPostExecute. After a failed request jsonResult is null, so
        // getJSONArray throws and the empty catch leaves this grid as it was. A missing
        // "documents" key or a bad entry ends the same way.
        identificazioneTask.setCallback((JSONObject jsonResult) -> {
            System.out.println("DEBUG - Ritorno del ws IDENTIFICAZIONE: " + jsonResult);
            try {

                JSONArray jsonArray = jsonResult.getJSONArray("documents");
                sessionIdList = new String[jsonArray.length()];
                typeList = new String[jsonArray.length()];
                fileIdList = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String description = jsonObject.getString("description");
                    // Only the text before the first "@@@" is kept, as the photo's session id. A
                    // description without the separator is used whole; an empty one yields "".
                    String [] parts = description.split("@@@");
                    String photoSessionId = parts[0];
                    sessionIdList[i] = photoSessionId;
                    typeList[i] = "IDENTIFICAZIONE";
                    fileIdList[i] = id;
                }

                // The adapter receives the arrays built just above. All three have the same
                // length, one slot per document.
                CustomAllegatiAdapter customAdapter = new  CustomAllegatiAdapter(AllegatiActivity.this, sessionIdList, typeList, fileIdList);

                gridViewIdentificazione.setAdapter(customAdapter);

            } catch (Exception e) {

            }
        });

        // For session ABC this appends "getallphotocommessa?sessionid=ABC&type=IDENTIFICAZIONE" to
        // the base URL. The other three tabs differ only in the type value.
        identificazioneUrl[0] = remote_base_url+"getallphotocommessa?sessionid="+sessionid+"&type=IDENTIFICAZIONE";
        identificazioneTask.execute(identificazioneUrl);


        JsonRequestTask danniTask = new JsonRequestTask();
        // Same parsing as the identification callback, except that entries are tagged DANNI and
        // the result fills gridViewDanni.
        danniTask.setCallback((JSONObject jsonResult) -> {
            System.out.println("DEBUG - Ritorno del ws DANNI: " + jsonResult);
            try {

                JSONArray jsonArray = jsonResult.getJSONArray("documents");
                sessionIdList = new String[jsonArray.length()];
                typeList = new String[jsonArray.length()];
                fileIdList = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String description = jsonObject.getString("description");
                    // As above, the part before the first "@@@" becomes the session id. For
                    // example, "S12@@@foto" gives "S12".
                    String [] parts = description.split("@@@");
                    String photoSessionId = parts[0];
                    sessionIdList[i] = photoSessionId;
                    typeList[i] = "DANNI";
                    fileIdList[i] = id;
                }

                CustomAllegatiAdapter customAdapter = new  CustomAllegatiAdapter(AllegatiActivity.this, sessionIdList, typeList, fileIdList);

                gridViewDanni.setAdapter(customAdapter);

            } catch (Exception e) {

            }
        });

        danniUrl[0] = remote_base_url+"getallphotocommessa?sessionid="+sessionid+"&type=DANNI";
        danniTask.execute(danniUrl);


        JsonRequestTask diagnosticaTask = new JsonRequestTask();
        // Same flow for the DIAGNOSTICA category and its grid.
        diagnosticaTask.setCallback((JSONObject jsonResult) -> {
            System.out.println("DEBUG - Ritorno del ws DIAGNOSTICA: " + jsonResult);
            try {
                JSONArray jsonArray = jsonResult.getJSONArray("documents");
                sessionIdList = new String[jsonArray.length()];
                typeList = new String[jsonArray.length()];
                fileIdList = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String description = jsonObject.getString("description");
                    String [] parts = description.split("@@@");
                    String photoSessionId = parts[0];
                    sessionIdList[i] = photoSessionId;
                    typeList[i] = "DIAGNOSTICA";
                    fileIdList[i] = id;
                }

                CustomAllegatiAdapter customAdapter = new  CustomAllegatiAdapter(AllegatiActivity.this, sessionIdList, typeList, fileIdList);

                gridViewDiagnostica.setAdapter(customAdapter);

            } catch (Exception e) {

            }
        });

        diagnosticaUrl[0] = remote_base_url+"getallphotocommessa?sessionid="+sessionid+"&type=DIAGNOSTICA";
        diagnosticaTask.execute(diagnosticaUrl);


        JsonRequestTask documentiTask = new JsonRequestTask();
        // Same flow for the DOCUMENTI category and its grid.
        documentiTask.setCallback((JSONObject jsonResult) -> {
            System.out.println("DEBUG - Ritorno del ws DOCUMENTI: " + jsonResult);
            try {

                JSONArray jsonArray = jsonResult.getJSONArray("documents");
                sessionIdList = new String[jsonArray.length()];
                typeList = new String[jsonArray.length()];
                fileIdList = new int[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String description = jsonObject.getString("description");
                    String [] parts = description.split("@@@");
                    String photoSessionId = parts[0];
                    sessionIdList[i] = photoSessionId;
                    typeList[i] = "DOCUMENTI";
                    fileIdList[i] = id;
                }

                CustomAllegatiAdapter customAdapter = new  CustomAllegatiAdapter(AllegatiActivity.this, sessionIdList, typeList, fileIdList);

                gridViewDocumenti.setAdapter(customAdapter);

            } catch (Exception e) {

            }
        });

        documentiUrl[0] = remote_base_url+"getallphotocommessa?sessionid="+sessionid+"&type=DOCUMENTI";
        documentiTask.execute(documentiUrl);


    }

    /**
     * Reads the EXIF orientation from the file behind the Uri's path and treats a missing tag as
     * normal. Only the 90, 180 and 270 rotation tags trigger a turn; any other value, mirrored
     * ones included, returns the bitmap unchanged. An unreadable file throws IOException, and both
     * callers catch it and keep the unrotated image.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Makes a rotated, filtered copy, so a 4000x3000 image turned 90 degrees comes back as
     * 3000x4000. The input is recycled, so callers must use only the returned bitmap.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("RESULTCODE: "+resultCode);

        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The first pass sets inJustDecodeBounds, so decodeFile fills only the options'
            // dimension fields and allocates no pixels. The second pass, with the flag cleared,
            // decodes the real bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath,options);

            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            // decodeFile returns null when the file is missing or cannot be decoded. The null
            // check further down then prevents the upload.
            photoUpload = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

            //Ruoto se scattata da videocamera tablet
            try {
                photoUpload = rotateImageIfRequired(photoUpload, Uri.fromFile(new File(mCurrentPhotoPath)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            preview_photo.setImageBitmap(photoUpload);

            // Uploads only when both a session id and a decoded bitmap exist; otherwise it just
            // logs both values.
            if (sessionid != null && photoUpload != null) {

                // Hides the capture screen and shows the spinner until the upload task's
                // onPostExecute restores the views.
                takephoto_text.setVisibility(View.INVISIBLE);
                landscape_photo.setVisibility(View.INVISIBLE);
                buttons_layout.setVisibility(View.INVISIBLE);
                preview_photo.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.VISIBLE);
                String []urls = new String[1];
                urls[0] = localConfiguration.get("REMOTE_SERVER_PHOTO_UPLOAD");
                // THREAD_POOL_EXECUTOR keeps the upload from queuing behind listing requests on
                // the default serial executor. The `type` value is frozen at this moment.
                new UploadPhotoCommessaTask(sessionid, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);

            } else {

                System.out.println("ERROR 1: sessionid="+sessionid+", photoUpload="+photoUpload);

            }
        
        } else {
            // A gallery pick only shows a preview. The URI's path is treated as a file-system
            // path; if nothing decodes there, photoUpload becomes null. A null data intent throws,
            // and the outer catch logs it.
            if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
                try {
                    System.out.println("Selezionata immagine: "+data.getData().toString());
                    mCurrentPhotoPath = data.getData().getPath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mCurrentPhotoPath,options);

                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    photoUpload = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

                    //Ruoto se scattata da videocamera tablet
                    try {
                        photoUpload = rotateImageIfRequired(photoUpload, Uri.fromFile(new File(mCurrentPhotoPath)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    preview_photo.setImageBitmap(photoUpload);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Reached for any cancelled result, or for an unrecognised request, and leaves the
                // preview empty.
                photoUpload = null;
                preview_photo.setImageBitmap(photoUpload);
            }
        }

    }

    /////////////////////////// TASK per processamento richieste JSON ////////////////

    private class JsonRequestTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Must be set before execute, because onPostExecute calls it without checking for null.
         */
        private IJsonRequestCallback callback;
        private String curr_url;

        public IJsonRequestCallback getCallback() {
            return callback;
        }

        public void setCallback(IJsonRequestCallback callback) {
            this.callback = callback;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                String result = "";
                URL url = new URL(params[0]);
                System.out.println("DEBUG - JsonRequestTask url: " + params[0]);
                curr_url = params[0];

                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("GET");

                InputStream in = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    result = result + line;
                }

                reader.close();
                in.close();

                System.out.println("DEBUG - JsonRequestTask response: " + result);
                return new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Disconnects on success and on failure alike. urlConnection is null only if
                // building the URL or opening the connection failed.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonResult) {

            // Runs on the UI thread and passes null through on failure, so every callback must
            // handle a null result.
            callback.onJsonRequestFinished(jsonResult);

        }
    }


    /////////////////////// task per upload file //////////////////////////////////////////////////////////////////////////////


    class UploadPhotoCommessaTask extends AsyncTask<String, Void, String>  {

        /**
         * Copies of the outer fields taken in the constructor. The upload keeps the category and
         * session it started with.
         */
        private String type;
        private String sessionid;

        public UploadPhotoCommessaTask(String sessionid, String type) {
            this.sessionid = sessionid;
            this.type = type;
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {
                URL url = new URL(strings[0]);
                System.out.print("Percorso foto upload: " + mCurrentPhotoPath);
                System.out.println("DEBUG - URL INVOCATA PER UPLOAD " + url.toString());
                MultipartUtil multipart = new MultipartUtil(url.toString(), "UTF-8");

                multipart.addFilePart("file", new File(mCurrentPhotoPath));
                multipart.addFormField("sessionid", sessionid);
                multipart.addFormField("type", type);

                List<String> response = multipart.finish();

                System.out.println("DEBUG - Stampo response: " + response);
                // Only the final response line is kept. For example, the lines ["", "OK"] give
                // "OK", which counts as success.
                for (String line : response) {
                    result = line;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = null;

            } finally {

                // Runs whether or not the upload succeeded and removes the fixed camera file, the
                // same path the camera button writes to.
                try {
                    File fdelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/myfile.jpg");
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            takephoto_button.setEnabled(true);
            sendphoto_button.setEnabled(true);
            System.out.println("DEBUG - UploadPhotoCommessaTask onPostExecute " + result);
            if ("OK".equals(result)) {
                Toast.makeText(getApplicationContext(), "Caricamento file completato", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Errore durante upload", Toast.LENGTH_LONG).show();
            }
            // Undoes the hiding done before the upload and restores the capture screen. The
            // preview and the landscape image become GONE here, although they were only INVISIBLE
            // before the upload.
            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            preview_photo.setVisibility(View.GONE);
            landscape_photo.setVisibility(View.GONE);
            takephoto_text.setVisibility(View.VISIBLE);
            buttons_layout.setVisibility(View.VISIBLE);
            takephoto_button.setVisibility(View.VISIBLE);

            // Reloads all four grids so that a photo just uploaded shows up in its category.
            loadTabs();
        }
    }


}
