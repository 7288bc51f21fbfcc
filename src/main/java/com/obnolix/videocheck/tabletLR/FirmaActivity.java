/*
 * Shows a signing screen for one session, lets the customer draw a signature and toggle clauses,
 * then uploads the result. Work runs as a chain of async tasks that all report to
 * NotifyTaskComplete, which switches on the task ID. The order is: server data, then customer
 * data, then the stored signature, which builds the UI. Saving uploads the signature, then sends a
 * "SIGNED" notice, then closes the activity. Each download is stored in the shared downloader
 * field, and its callback reads the JSON from there. firmaList holds the signature as line
 * segments in a 780x170 space, shared by touch drawing, redraw, clear and save.
 */
package com.obnolix.videocheck.tabletLR;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolix.videocheck.tabletLR.config.ConfigurationManager;
import com.obnolix.videocheck.tabletLR.firma.AsyncTaskResultEnum;
import com.obnolix.videocheck.tabletLR.firma.DFFirma;
import com.obnolix.videocheck.tabletLR.firma.DFLinea;
import com.obnolix.videocheck.tabletLR.firma.DFServiceResult;
import com.obnolix.videocheck.tabletLR.firma.DownloadJsonAsync;
import com.obnolix.videocheck.tabletLR.firma.INotifyAsyncTaskComplete;
import com.obnolix.videocheck.tabletLR.firma.UploadJsonAsync;
import com.obnolix.videocheck.tabletLR.util.GeneralUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmaActivity extends Activity implements INotifyAsyncTaskComplete {
    /**
     * URL prefixes read from the raw config in onCreate. The server-data prefix gets the first 8
     * characters of the session ID appended, and the sign prefixes get the full ID.
     */
    private String getServerDataURL_PRE;
    private String getSignServiceURL_PRE;
    private String storeSignServiceURL_PRE;

    /**
     * Read from the intent extra "idSession". getServer calls length() on it, so it must be
     * non-null.
     */
    private String idSessione;
    private String currentLanguage;
    private ImageView signImageView;
    /**
     * Bitmap and canvas are sized 780x170 and recreated by each redrawSign; live touch strokes
     * draw straight onto this canvas.
     */
    Bitmap signBitmap;
    Canvas canvas;
    Paint paint;
    /**
     * Segments in sign coordinates. Replaced from the service on GET_SIGN, appended on each touch
     * move, emptied by the clear button and serialized by saveSign.
     */
    ArrayList<DFLinea> firmaList;

    /**
     * Signature record loaded from the service; its optional clause flags set the initial switch
     * states.
     */
    DFFirma remoteData;

    /**
     * Most recent download task. Callbacks read its JSON result, which relies on each download
     * starting only after the previous one has reported.
     */
    DownloadJsonAsync downloader;

    /**
     * Stay null unless a clause layout is inflated; clausoleAccettate treats a null switch as
     * accepted.
     */
    Switch clausolaObbligatoria1=null;
    Switch clausolaObbligatoria2=null;
    Switch clausolaObbligatoria3=null;
    Switch clausolaObbligatoria4=null;
    Switch clausolaObbligatoria5=null;

    /**
     * Null switches are saved as false. The Italian layout binds only the first three, so 4 and 5
     * always save as false.
     */
    Switch clausolaFacoltativa1=null;
    Switch clausolaFacoltativa2=null;
    Switch clausolaFacoltativa3=null;
    Switch clausolaFacoltativa4=null;
    Switch clausolaFacoltativa5=null;

    // Properties used to control the sign line drawing
    float lastX;
    /**
     * Previous touch point in sign coordinates; each move draws from here to the new point.
     */
    float lastY;
    /**
     * Screen pixels per sign unit, used to map touch coordinates back into the 780x170 space.
     */
    float xRatio;
    float yRatio;
    boolean drawMode=false;

    /**
     * Logical signature size. The bitmap is created at exactly these pixel dimensions, and stored
     * segments use this space.
     */
    private static final float SIGN_WIDTH=780;
    private static final float SIGN_HEIGHT=170;

    /**
     * IDs passed to each async task and matched in NotifyTaskComplete to route the result.
     */
    private static final String GET_SERVER_TASK="GET_SERVER";
    private static final String GET_CUSTOMER_TASK="GET_CUSTOMER";
    private static final String GET_SIGN_TASK="GET_SIGN";
    private static final String STORE_SIGN_TASK="STORE_SIGN";
    private static final String NOTIFY_SIGNED_TASK="NOTIFY_SIGNED";

    /**
     * Customer fields are filled by GET_CUSTOMER, and idMarca is sent with the saved signature.
     * finalServerBaseUrl stays empty until GET_SERVER succeeds.
     */
    String registrationNumber = "";
    String vehicle = "";
    String ownerName = "";
    String totalIncTax = "";
    String idMarca = "FO";
    String finalServerBaseUrl = "";

    /**
     * Returns false at the first mandatory switch that exists and is unchecked. It returns true
     * when every existing one is checked, or when none were inflated.
     */
    boolean clausoleAccettate() {

        // PRE: checks all the mandatory clauses have been accepted
        if (clausolaObbligatoria1!=null && !clausolaObbligatoria1.isChecked())
            return false;
        if (clausolaObbligatoria2!=null && !clausolaObbligatoria2.isChecked())
            return false;
        if (clausolaObbligatoria3!=null && !clausolaObbligatoria3.isChecked())
            return false;
        if (clausolaObbligatoria4!=null && !clausolaObbligatoria4.isChecked())
            return false;
        if (clausolaObbligatoria5!=null && !clausolaObbligatoria5.isChecked())
            return false;

        // POST: all the mandatory clauses has been accepted
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gets current Language
        GeneralUtil myUtil = new GeneralUtil();
        // The language code read here picks the clause layout later in initializeUI.
        myUtil.setLanguage(this);
        this.currentLanguage=myUtil.getLanguage(this);

        setContentView(R.layout.activity_firma);

        // Gets the idSessione from intent
        Intent intent = getIntent();
        idSessione = intent.getStringExtra("idSession");

        // Orientation settings
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Reads the three service URL prefixes before getServer builds its request from them.
        ConfigurationManager cfg = new ConfigurationManager();
        cfg.initConfiguration(this, R.raw.config);
        getServerDataURL_PRE = cfg.getLocalConfiguration().get("getServerDataURL_PRE");
        getSignServiceURL_PRE = cfg.getLocalConfiguration().get("getSignServiceURL_PRE");
        storeSignServiceURL_PRE = cfg.getLocalConfiguration().get("storeSignServiceURL_PRE");

        // loads server data
        getServer();

    }


    /**
     * Needs a session ID of at least 8 characters. For example, "ABCD1234XY" requests the prefix
     * plus "ABCD1234". A shorter ID only shows a toast, so no further task runs and the UI is
     * never built.
     */
    void getServer()
    {
        // Gets the Server config data from service

        if (idSessione.length()>=8) {
            String getSessionServerDataURL = getServerDataURL_PRE + idSessione.substring(0, 8);

            Log.d("FIRMA", getSessionServerDataURL);
            downloader = new DownloadJsonAsync(this, GET_SERVER_TASK, getSessionServerDataURL);
            downloader.setCallbackListener(this);
            downloader.execute();
        } else
            Toast.makeText(this, "ID Session error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a fully built URL (base plus session JSON), so it runs only after GET_SERVER has set
     * finalServerBaseUrl.
     */
    void getCustomerData(String serviceURL)
    {
        // Gets the additional data from service

        downloader = new DownloadJsonAsync(this, GET_CUSTOMER_TASK, serviceURL);
        downloader.setCallbackListener(this);
        downloader.execute();
    }


    /**
     * Uses the full session ID, unlike getServer. Every path through the chain ends here before
     * the UI exists.
     */
    void loadSign()
    {
        // load signature data from service
        String getSignServiceURL=getSignServiceURL_PRE+idSessione;

        downloader = new DownloadJsonAsync(this, GET_SIGN_TASK, getSignServiceURL);
        downloader.setCallbackListener(this);
        downloader.execute();

    }

    /**
     * The JSON is appended as text to the base URL's query, e.g. session "S1" gives base +
     * {"session":"S1","new_checklist_status":"SIGNED"}. If GET_SERVER did not succeed, the base is
     * empty and the URL is the JSON alone.
     */
    void notifySignSaved()
    {
        // notifies the service that the sign has been stored

        String notifySignDoneServiceURL=finalServerBaseUrl+"{\"session\":\""+idSessione+"\",\"new_checklist_status\":\"SIGNED\"}";

        Log.d("FIRMA",notifySignDoneServiceURL);

        downloader = new DownloadJsonAsync(this, NOTIFY_SIGNED_TASK, notifySignDoneServiceURL);
        downloader.setCallbackListener(this);
        downloader.execute();

    }

    /**
     * Packs the current segments, brand ID and optional clause states into a DFFirma, serializes
     * it with Gson and uploads it to the store prefix plus the full session ID. Completion arrives
     * as STORE_SIGN_TASK.
     */
    void saveSign()
    {

        // Prepares DFFirma data
        DFFirma resultData=new DFFirma(idSessione);
        // firmaList is non-null here, because the save button exists only after GET_SIGN has set
        // it.
        resultData.setFirma(firmaList.toArray(new DFLinea[firmaList.size()]));
        resultData.setIDMarca(idMarca);

        // A switch that was never inflated is saved as false.
        resultData.setClausola1(clausolaFacoltativa1!=null && clausolaFacoltativa1.isChecked());
        resultData.setClausola2(clausolaFacoltativa2!=null && clausolaFacoltativa2.isChecked());
        resultData.setClausola3(clausolaFacoltativa3!=null && clausolaFacoltativa3.isChecked());
        resultData.setClausola4(clausolaFacoltativa4!=null && clausolaFacoltativa4.isChecked());
        resultData.setClausola5(clausolaFacoltativa5!=null && clausolaFacoltativa5.isChecked());

        String jsonToSave=new Gson().toJson(resultData);

        String storeSignatureServiceURL=storeSignServiceURL_PRE+idSessione;

        UploadJsonAsync uploader = new UploadJsonAsync(this, STORE_SIGN_TASK, storeSignatureServiceURL,jsonToSave);
        uploader.setCallbackListener(this);
        uploader.execute();

    }

    /**
     * Runs once the signature has been parsed. It needs remoteData and firmaList set, binds every
     * listener, computes the touch ratios and draws the loaded signature.
     */
    void initializeUI() {

        LinearLayout clausoleLayout=findViewById(R.id.viewClausole);
        // Cleared first so a repeated call does not stack a second clause layout.
        clausoleLayout.removeAllViews();

        // Inflate the appropriate clausole layout
        if (currentLanguage != null) {
            // Only "it" inflates clauses. Any other language, or a null one, leaves every switch
            // null, so saving needs no acceptance and all optional clauses go as false.
            if (currentLanguage.equals("it")) {
                clausoleLayout.addView(View.inflate(this, R.layout.it_fo_01_clausole_layout, null));
                clausolaObbligatoria1 = clausoleLayout.findViewById(R.id.switchClausolaObbligatoria1);
                clausolaObbligatoria2 = clausoleLayout.findViewById(R.id.switchClausolaObbligatoria2);
                clausolaObbligatoria3 = clausoleLayout.findViewById(R.id.switchClausolaObbligatoria3);
                clausolaObbligatoria4 = clausoleLayout.findViewById(R.id.switchClausolaObbligatoria4);
                clausolaObbligatoria5 = clausoleLayout.findViewById(R.id.switchClausolaObbligatoria5);

                clausolaFacoltativa1 = clausoleLayout.findViewById(R.id.switchClausolaFacoltativa1);
                // Optional switches start from the values stored with the remote signature.
                clausolaFacoltativa1.setChecked(remoteData.isClausola1());

                clausolaFacoltativa2 = clausoleLayout.findViewById(R.id.switchClausolaFacoltativa2);
                clausolaFacoltativa2.setChecked(remoteData.isClausola2());

                clausolaFacoltativa3 = clausoleLayout.findViewById(R.id.switchClausolaFacoltativa3);
                clausolaFacoltativa3.setChecked(remoteData.isClausola3());
            }
        }

        signImageView = findViewById(R.id.signImageView);

        // Listens touch into the signImageView
        signImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // manageSignTouch always returns true, which consumes the gesture so the move and
                // up events keep arriving.
                return manageSignTouch(event);
            }
        });




        // Listens the clear button
        Button clearButton = findViewById(R.id.clearSignButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the segment list and repaints a blank white bitmap; nothing is sent to
                // the service until save.
                firmaList.clear();
                redrawSign();
            }
        });


        // Calculates the ratio used to positioning the points
        xRatio = signImageView.getLayoutParams().width / SIGN_WIDTH;
        // Ratios come from the declared layout width and height, so the view needs fixed
        // dimensions. For example, 1560x340 gives 2 and 2, mapping a touch at (300,80) to
        // (150,40).
        yRatio = signImageView.getLayoutParams().height / SIGN_HEIGHT;


        // Listens the build info button
        Button infoButton = findViewById(R.id.infoButton);
        // A second config read, kept only to show its VERSION value in the info dialog.
        final ConfigurationManager conf = new ConfigurationManager();
        conf.initConfiguration(this, R.raw.config);
        final Hashtable<String, String> localConfiguration = conf.getLocalConfiguration();
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String toPrint = "Version: " + localConfiguration.get("VERSION");
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(FirmaActivity.this);
                dlgAlert.setMessage(toPrint);
                dlgAlert.setTitle("Videocheck");
                dlgAlert.setPositiveButton("OK", null);
                dlgAlert.setCancelable(true);
                dlgAlert.create().show();
            }
        });


        // Listen the save sign button
        Button saveSignButton = findViewById(R.id.saveSignButton);
        saveSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is blocked with the error_22 dialog until every mandatory clause is on.
                if (!clausoleAccettate()) {
                    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(FirmaActivity.this);
                    dlgAlert.setMessage(getString(R.string.error_22));
                    dlgAlert.setTitle("Videocheck");
                    dlgAlert.setPositiveButton("OK", null);
                    dlgAlert.setCancelable(true);
                    dlgAlert.create().show();
                }
                else
                    // will notify the result to the callback
                    saveSign();
            }
        });


        // Sets the default paint
        paint = new Paint();
        // Black, 5 px wide and anti-aliased. It is shared by redrawSign and live strokes, and must
        // exist before the redrawSign call below.
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);


        // First paint of the segments loaded from the service.
        redrawSign();

    }

    void redrawSign()
    {
        // Redraws the canvas based on the firmaList

        signBitmap = Bitmap.createBitmap((int) SIGN_WIDTH, (int) SIGN_HEIGHT, Bitmap.Config.ARGB_8888);
        // A new bitmap and canvas on every call, so later touch strokes draw onto the fresh one.
        canvas = new Canvas(signBitmap);
        canvas.drawColor(Color.WHITE);

        // draws the lines
        if (firmaList!=null)
            for (DFLinea linea:firmaList)
                canvas.drawLine((float) linea.getFromX(), (float) linea.getFromY(), (float) linea.getToX(), (float) linea.getToY(), paint);

        // Setting the bitmap makes the view show the replayed lines.
        signImageView.setImageBitmap(signBitmap);
    }


    /**
     * A touch down records the start point, scaled into sign coordinates. Each move draws and
     * records one segment from the last point to the new one, so a stroke becomes a chain of short
     * segments. For example, with ratio 2, a down at (100,40) and a move to (110,44) store
     * (50,20)-(55,22).
     */
    boolean manageSignTouch(MotionEvent event)
    {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawMode=true;
                lastX=event.getX()/xRatio;
                lastY=event.getY()/yRatio;
                break;

            case MotionEvent.ACTION_MOVE:
                float newX=event.getX()/xRatio;
                float newY=event.getY()/yRatio;

                canvas.drawLine(lastX, lastY,newX, newY, paint);
                // Drawing on the canvas does not refresh the view by itself, so it is invalidated
                // to show the stroke.
                signImageView.invalidate();

                // Adds the new points to the dataset
                if (firmaList==null)
                    firmaList=new ArrayList<>();
                // Stored in sign coordinates, so redrawSign and the service see the same space
                // whatever the view size.
                firmaList.add(new DFLinea(lastX, lastY,newX, newY));

                // Moves the start point forward so the next segment continues from here.
                lastX=newX;
                lastY=newY;

                break;

            case MotionEvent.ACTION_UP:
                drawMode=false;

                break;

        }

        // Always true, including for other actions, so the view keeps receiving this gesture.
        return true;
    }





    /**
     * Central callback for every async task, routed by the caller ID. Each branch starts the next
     * task in the chain, shows an error or finishes the activity.
     */
    @Override
    public void NotifyTaskComplete(String callerID, AsyncTaskResultEnum result) {

        switch (callerID) {
            case GET_SERVER_TASK:
                // GET_SERVER completed callback
                switch (result)
                {
                    // If server lookup fails, it skips the customer data and goes straight to the
                    // stored signature.
                    case CANCELLED:
                    case ERROR:
                        loadSign();
                        break;
                    case OK:
                        try {
                            JSONObject rootObj = new JSONObject(this.downloader.getJsonResult());

                            // optString returns an empty string, not null, for a missing key, so
                            // any status other than "SUCCESS" takes the fallback.
                            String status = rootObj.optString("status");
                            if (status!=null && status.equals("SUCCESS")) {
                                System.out.println("DEBUG - Status: "+status);

                                JSONArray jsonElements = rootObj.getJSONArray("data");
                                // Only the first entry of "data" is used.
                                JSONObject jsonChild = jsonElements.getJSONObject(0);

                                // build the server base url
                                finalServerBaseUrl = jsonChild.getString("urlbase")+":"+jsonChild.getString("portawsedms")+jsonChild.getString("urlwsedms")+"/wsechec0s.cgi?";

                                // The service URL is the base followed by a JSON query. For
                                // example, urlbase U, portawsedms P and urlwsedms W give
                                // U:PW/wsechec0s.cgi?, with the session JSON appended.
                                String getCustomerDataServiceURL=finalServerBaseUrl+"{\"session\":\""+idSessione+"\"}";

                                // Get additional customer data
                                getCustomerData(getCustomerDataServiceURL);

                            } else {
                                // Any other status falls back to the signature, as a failure does.
                                loadSign();
                            }
                        } catch (Exception e) {
                            // Malformed JSON or missing fields still continue to the signature.
                            loadSign();
                        }
                        break;
                }

                break;


            case GET_CUSTOMER_TASK:
                // GET_CUSTOMER completed callback
                switch (result)
                {
                    case CANCELLED:
                        // A cancelled customer request shows an error and stops the chain, while
                        // ERROR still loads the signature.
                        Toast.makeText(this, getString(R.string.error_23), Toast.LENGTH_SHORT).show();
                        break;
                    case ERROR:
                        loadSign();
                        break;
                    case OK:
                        try {
                            JSONObject rootObj = new JSONObject(this.downloader.getJsonResult());

                            String status = rootObj.optString("status");
                            if (status!=null && status.equals("SUCCESS")) {
                                System.out.println("DEBUG - Status: "+status);

                                // Missing fields become empty strings and show as blank text.
                                registrationNumber = rootObj.optString("registration_number");
                                vehicle=rootObj.optString("vehicle");
                                ownerName=rootObj.optString("owner_name");
                                totalIncTax=rootObj.optString("total_inc_tax");

                                ((TextView) findViewById(R.id.ownerName)).setText(ownerName);
                                ((TextView) findViewById(R.id.vehicle)).setText(vehicle);
                                ((TextView) findViewById(R.id.registrationNumber)).setText(registrationNumber);
                                ((TextView) findViewById(R.id.totalIncTax)).setText(totalIncTax);
                            }

                            // Runs whatever the status, so the customer data is optional for
                            // signing.
                            loadSign();

                        } catch (Exception e) {
                            loadSign();
                        }
                        break;
                }

                break;

            case GET_SIGN_TASK:
                // GET_SIGN completed callback
                switch (result)
                {
                    // Without a signature the UI is never built, so the screen has no save or
                    // clear action.
                    case CANCELLED:
                    case ERROR:
                        Toast.makeText(this, getString(R.string.error_23), Toast.LENGTH_SHORT).show();

                        break;
                    case OK:
                        try {

                            DFServiceResult firmaServiceResult=DFServiceResult.ParseJson(this.downloader.getJsonResult());
                            remoteData =firmaServiceResult.getFirma();
                            // The array is copied into an ArrayList because Arrays.asList is
                            // fixed-size, and touch drawing and clear need to change the list.
                            firmaList=new ArrayList<>(Arrays.asList(firmaServiceResult.getFirma().getFirma()));
                            // The UI, including the save and clear buttons, is built only after a
                            // parsed signature. A parse failure shows an error and leaves the
                            // screen without listeners.
                            initializeUI();

                        } catch (Exception e) {
                            // String.valueOf keeps a null message from throwing inside the
                            // handler.
                            Log.d("FirmaActivity.java",String.valueOf(e.getMessage()));
                            Toast.makeText(this, getString(R.string.error_23), Toast.LENGTH_SHORT).show();
                        }

                        break;
                }


                break;

            case STORE_SIGN_TASK:
                // STORE_SIGN completed callback
                switch (result)
                {
                    // A failed upload leaves the screen open with its current drawing, so saving
                    // can be tried again.
                    case CANCELLED:
                    case ERROR:
                        Toast.makeText(this, getString(R.string.error_23), Toast.LENGTH_SHORT).show();
                        break;
                    // The "SIGNED" notice is sent only after the upload succeeded.
                    case OK:
                        // notify service it has been done
                        notifySignSaved();

                        break;
                }


                break;


            case NOTIFY_SIGNED_TASK:
                // NOTIFY_SIGN completed callback
                switch (result)
                {
                    // The activity closes whatever the notice's outcome, because the signature is
                    // already stored.
                    case CANCELLED:
                    case ERROR:
                    case OK:

                        finish();

                        break;
                }


                break;
            default:
                // Reached only for a caller ID that none of the five task constants match.
                Toast.makeText(this, "Illegal task callback", Toast.LENGTH_SHORT).show();
        }
    }

}
