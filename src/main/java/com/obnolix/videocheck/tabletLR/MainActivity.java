/*
 * Start screen of the tablet app. It loads the local configuration from a raw resource, then wires
 * buttons that open the session's damage, signature, attachment and PDF screens, start a video or
 * audio-only call, hang up, and toggle the helmet LED. A call first checks the camera and
 * microphone permissions. If they are missing it requests them and resumes from
 * onRequestPermissionsResult. startCall then builds a MySession from the configured API key,
 * session id and token, connects it, and sends an FCM notification to the session's topic. The LED
 * command and the notification run as asynchronous tasks that report back through
 * onSocketCommFinished and NotifyTaskComplete.
 */
package com.obnolix.videocheck.tabletLR;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolix.videocheck.tabletLR.config.ConfigurationManager;
import com.obnolix.videocheck.tabletLR.config.OpenTokConfiguration;
import com.obnolix.videocheck.tabletLR.interf.INotifyAsyncTaskComplete;
import com.obnolix.videocheck.tabletLR.interf.ISocketCommCallback;
import com.obnolix.videocheck.tabletLR.multipart.MySession;
import com.obnolix.videocheck.tabletLR.util.FcmClientNotificator;
import com.obnolix.videocheck.tabletLR.util.HelmetCommunicator;
import com.obnolix.videocheck.tabletLR.util.TaskStatusEnum;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen: session id and helmet IP, opening the session's screens, video call, helmet LED
 * command.
 */
public class MainActivity extends Activity implements ISocketCommCallback, INotifyAsyncTaskComplete {

    /**
     * Request code checked in onRequestPermissionsResult, so only the call's own permission
     * request can start a call.
     */
    private static final int PERMISSION_REQUEST = 1;
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private Hashtable<String, String> localConfiguration;
    private EditText idSessionTextView;
    private EditText ipEditText;
    private Button ledbutton;
    private MySession session;
    /**
     * Whether the LED is believed to be on. It picks the next command and flips only when the
     * helmet answers "OK", so a failed command leaves it unchanged.
     */
    private boolean ledAcceso = false;
    /**
     * Kept in a field because, after a permission request, startCall runs later from the
     * permission callback and still needs to know whether the call is audio-only.
     */
    private boolean chiamataAudio = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The configuration is loaded before any listener is set, since the PDF name, call
        // credentials and FCM settings are all read from localConfiguration.
        ConfigurationManager configurationManager = new ConfigurationManager();
        configurationManager.initConfiguration(this, R.raw.config);
        localConfiguration = configurationManager.getLocalConfiguration();

        idSessionTextView = findViewById(R.id.idSessionTextView);
        ipEditText = findViewById(R.id.ipEditText);
        ledbutton = findViewById(R.id.ledbutton);

        // The extra key differs by screen: "idSession" for damages and signatures, "sessionid" for
        // attachments.
        findViewById(R.id.showDamageButton).setOnClickListener(v -> openScreen(DanniActivity.class, "idSession"));
        findViewById(R.id.showSignButton).setOnClickListener(v -> openScreen(FirmaActivity.class, "idSession"));
        findViewById(R.id.allegatiButton).setOnClickListener(v -> openScreen(AllegatiActivity.class, "sessionid"));
        findViewById(R.id.showPdfButton).setOnClickListener(v -> {
            Intent intent = new Intent(this, PdfViewerActivity.class);
            // The PDF named by PDF_FILE is looked up in the public Downloads folder; for PDF_FILE
            // "a.pdf" the path ends in "/a.pdf". The page is passed as the string "1".
            intent.putExtra("pdf_path", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + localConfiguration.get("PDF_FILE"));
            intent.putExtra("open_page", "1");
            startActivity(intent);
        });
        findViewById(R.id.callButton).setOnClickListener(v -> call(false));
        findViewById(R.id.audiocallButton).setOnClickListener(v -> call(true));
        // Hang up does nothing before a call, since session is created only in startCall.
        findViewById(R.id.hangButton).setOnClickListener(v -> {
            if (session != null) {
                session.disconnect();
            }
        });
        ledbutton.setOnClickListener(v -> sendLedCommand());
    }

    /**
     * Passes the session id exactly as typed, untrimmed, under the given extra key.
     */
    private void openScreen(Class<? extends Activity> screen, String extra) {
        Intent intent = new Intent(this, screen);
        intent.putExtra(extra, idSessionTextView.getText().toString());
        startActivity(intent);
    }

    /////////////////////////// videochiamata ////////////////////////////////

    private void call(boolean audio) {
        // Stored before the permission check because a request defers startCall to the permission
        // callback.
        chiamataAudio = audio;
        if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startCall();
            return;
        }
        // The rationale toast depends only on the camera permission; both permissions are then
        // requested together.
        if (PermissionHelper.shouldShowRationale(this, Manifest.permission.CAMERA)) {
            Toast.makeText(this, R.string.permission_camera_rationale, Toast.LENGTH_LONG).show();
        }
        PermissionHelper.requestPermissions(this, CALL_PERMISSIONS, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // Both permissions must come back granted. An empty grantResults, which Android delivers
        // when the request is interrupted, fails the length check and leaves concessi false.
        boolean concessi = grantResults.length == CALL_PERMISSIONS.length;
        for (int result : grantResults) {
            concessi &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (concessi) {
            startCall();
        } else {
            Toast.makeText(this, R.string.no_camera_permission, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call replaces session with a new MySession. Its views, drawables, strings, self-view
     * flag and audio flag are set before connect() is called.
     */
    private void startCall() {
        session = new MySession(this, new OpenTokConfiguration(localConfiguration.get("API_KEY"),
                localConfiguration.get("SESSION_ID"), localConfiguration.get("TOKEN")));
        session.setPreviewView(findViewById(R.id.preview));
        session.setMainlayoutcall(findViewById(R.id.mainlayoutcall));
        session.setRounded_shape(getDrawable(R.drawable.rounded_shape));
        session.setVideocheckimage(getDrawable(R.drawable.videocheckimage));
        session.set_cliente_connesso_string(getString(R.string.cliente_connesso));
        session.set_cliente_non_connesso_string(getString(R.string.cliente_non_connesso));
        session.setImageStatus(findViewById(R.id.helmetstatusimage), findViewById(R.id.helmetstatustext),
                findViewById(R.id.clientstatusimage), findViewById(R.id.clientstatustext),
                findViewById(R.id.onairstatusimage), findViewById(R.id.onairstatustext),
                getDrawable(R.drawable.helmetconnectedicon), getDrawable(R.drawable.helmetdisconnectedicon),
                getDrawable(R.drawable.clientconnectedicon), getDrawable(R.drawable.clientdisconnectedicon),
                getDrawable(R.drawable.onairicon), getDrawable(R.drawable.onairnoicon));
        // Self mode is read from the switch when the call starts.
        session.setIsSelf(((Switch) findViewById(R.id.switch_view)).isChecked());
        session.setIsAudio(chiamataAudio);
        session.connect();
        // The client is notified right after connect() is called, without waiting for the
        // connection outcome.
        notifyClient();
    }

    /** Tells the client, with an FCM notification, that the session's call has started. */
    private void notifyClient() {
        // The session id as typed becomes the FCM topic. For "ABC" the message goes to
        // "/topics/ABC" with data {"idSession":"ABC"}.
        String idSessione = idSessionTextView.getText().toString();
        String json;
        try {
            json = new JSONObject().put("to", "/topics/" + idSessione)
                    .put("data", new JSONObject().put("idSession", idSessione)).toString();
        } catch (JSONException e) {
            // If the JSON cannot be built, no notification is sent and nothing is shown.
            return;
        }
        FcmClientNotificator notificator = new FcmClientNotificator();
        notificator.setIdSessione(idSessione);
        notificator.setFCM_URL(localConfiguration.get("FCM_URL"));
        notificator.setFCM_KEY(localConfiguration.get("FCM_KEY"));
        // The outcome comes back through NotifyTaskComplete, which toasts the status.
        notificator.setCallbackListener(this);
        notificator.execute(json);
    }

    @Override
    public void NotifyTaskComplete(String action, TaskStatusEnum status) {
        Toast.makeText(this, "Notifica al cliente: " + status, Toast.LENGTH_SHORT).show();
    }

    /////////////////////////// casco ////////////////////////////////

    private void sendLedCommand() {
        // A blank or whitespace-only IP is passed to HelmetCommunicator as null.
        String ip = ipEditText.getText().toString().trim();
        HelmetCommunicator communicator = new HelmetCommunicator();
        communicator.setCallback(this);
        communicator.setIpHelmet(ip.isEmpty() ? null : ip);
        // The command is the opposite of the current state: LED_ON when believed off, LED_OFF when
        // believed on.
        communicator.execute(ledAcceso ? "LED_OFF" : "LED_ON");
    }

    @Override
    public void onSocketCommFinished(String result) {
        ImageView helmetstatusimage = findViewById(R.id.helmetstatusimage);
        TextView helmetstatustext = findViewById(R.id.helmetstatustext);
        // Any result other than "OK" marks the helmet disconnected and leaves the LED state and
        // button text as they were.
        if ("OK".equals(result)) {
            helmetstatusimage.setImageResource(R.drawable.helmetconnectedicon);
            helmetstatustext.setText(R.string.casco_connesso);
            ledAcceso = !ledAcceso;
            ledbutton.setText(ledAcceso ? R.string.spegni_led : R.string.accendi_led);
        } else {
            helmetstatusimage.setImageResource(R.drawable.helmetdisconnectedicon);
            helmetstatustext.setText(R.string.casco_non_connesso);
        }
    }
}
