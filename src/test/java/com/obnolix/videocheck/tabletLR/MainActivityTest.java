/*
 * Tests MainActivity's screen buttons, video calls, client notice and helmet LED against the
 * StubServer and HelmetStub. Calls are checked from the other side: each Party is an OpenTok
 * Session that connects with a token and records the streams it receives, so a test asserts what
 * the tablet publishes by what a party sees. Every MainActivity and Party made through the main
 * and party helpers is kept in a list. After each test, hangUp presses hang on each activity and
 * disconnects each party, so the next test's session starts empty.
 */
package com.obnolix.videocheck.tabletLR;

import static com.obnolix.videocheck.tabletLR.TestSupport.server;
import static com.obnolix.videocheck.tabletLR.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obnolix.videocheck.tabletLR.util.FcmClientNotificator;
import com.obnolix.videocheck.tabletLR.util.TaskStatusEnum;
import com.obnolix.videocheck.tabletLR.multipart.MySession;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.HelmetStub;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    /** A remote party of the call (the helmet or the client), in the session of config.properties. */
    static class Party extends Session {
        final List<Stream> received = new ArrayList<>();

        Party(String token) {
            // Every Party uses the same key and session name, so all parties of a test join one
            // session.
            super(RuntimeEnvironment.getApplication(), "chiave-opentok-locale", "sessione-videocheck");
            connect(token);
        }

        @Override
        protected void onStreamReceived(Stream stream) {
            received.add(stream);
        }

        @Override
        protected void onStreamDropped(Stream stream) {
            received.remove(stream);
        }
    }

    private final List<MainActivity> mains = new ArrayList<>();
    private final List<Party> parties = new ArrayList<>();

    @Before
    public void setUp() {
        server = server();
    }

    /** Hangs up every call of the test, so that the next test's session starts empty. */
    @After
    public void hangUp() {
        for (MainActivity main : mains) {
            main.findViewById(R.id.hangButton).performClick();
        }
        for (Party party : parties) {
            party.disconnect();
        }
    }

    private MainActivity main(String sessionId) {
        MainActivity main = TestSupport.main(sessionId);
        mains.add(main);
        return main;
    }

    private Party party(String token) {
        Party party = new Party(token);
        parties.add(party);
        return party;
    }

    /**
     * Grants both permissions first, so the button starts the call with no request; self sets
     * switch_view, true for self mode with the tablet camera and false for helmet mode.
     */
    private MainActivity callWithPermissions(boolean self, int button) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = main("A1B2C3D4-0001");
        ((Switch) main.findViewById(R.id.switch_view)).setChecked(self);
        main.findViewById(button).performClick();
        return main;
    }

    @Test
    public void buttonsOpenTheScreensWithTheirExtras() {
        MainActivity main = main("A1B2C3D4-0001");
        // Each row holds a button, the screen it must start, and the extra key the session id
        // travels in: sessionid for the attachments screen, idSession for the others.
        Object[][] screens = {{R.id.showDamageButton, DanniActivity.class, "idSession"},
                {R.id.showSignButton, FirmaActivity.class, "idSession"}, {R.id.allegatiButton, AllegatiActivity.class, "sessionid"}};
        for (Object[] screen : screens) {
            main.findViewById((Integer) screen[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            assertEquals("A1B2C3D4-0001", intent.getStringExtra((String) screen[2]));
        }
        // The PDF button sends the manual's path under Download and the page as the string "1".
        main.findViewById(R.id.showPdfButton).performClick();
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertTrue(pdf.getStringExtra("pdf_path").endsWith("/Download/manuale.pdf"));
        assertEquals("1", pdf.getStringExtra("open_page"));
    }

    @Test
    public void helmetModeCallShowsTheHelmetAndFollowsTheClient() {
        MainActivity main = callWithPermissions(false, R.id.callButton);
        Party casco = party("casco");
        // The tablet joins as "Tablet" and, in helmet mode, publishes no video.
        assertEquals("Tablet", casco.received.get(0).getName());
        assertFalse(casco.received.get(0).hasVideo());

        // When the casco party publishes, the tablet shows that stream's view in preview.
        casco.publish(new Publisher.Builder(main).name("Casco").build());
        FrameLayout preview = main.findViewById(R.id.preview);
        assertEquals(1, preview.getChildCount());

        // A client without video changes only the client status text; preview keeps the helmet's
        // view and is emptied only when the casco party leaves.
        Party client = party("cliente");
        Publisher clientPublisher = new Publisher.Builder(main).name("Client").videoTrack(false).build();
        client.publish(clientPublisher);
        TextView clientStatus = main.findViewById(R.id.clientstatustext);
        assertEquals(main.getString(R.string.cliente_connesso), clientStatus.getText().toString());
        client.disconnect();
        assertEquals(main.getString(R.string.cliente_non_connesso), clientStatus.getText().toString());
        assertEquals(1, preview.getChildCount());

        casco.disconnect();
        assertEquals(0, preview.getChildCount());
        main.findViewById(R.id.hangButton).performClick();
        // A new party that joins after hang-up receives nothing, so the tablet's stream is gone.
        assertTrue(party("controllo").received.isEmpty());
    }

    @Test
    public void selfModeCallPublishesTheTabletCameraMirrored() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front-facing camera at index 0 for self mode to open.
        ShadowCamera.addCameraInfo(0, front);
        MainActivity main = callWithPermissions(true, R.id.callButton);
        Party client = party("cliente");
        assertTrue(client.received.get(0).hasVideo());
        FrameLayout preview = main.findViewById(R.id.preview);
        assertEquals(1, preview.getChildCount());

        // Reaches MainActivity's session and its currentPublisher by field name to get at the
        // capturer's camera; renaming those fields breaks this test.
        MySession session = ReflectionHelpers.getField(main, "session");
        Publisher publisher = ReflectionHelpers.getField(session, "currentPublisher");
        assertSame(publisher.getView(), preview.getChildAt(0));
        Camera camera = ReflectionHelpers.getField(publisher.getCapturer(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes, then width*height/2 interleaved chroma bytes; the
        // markers are luma 1 at index 0 and the chroma pair (2,3) at the start of the chroma
        // plane.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        frame[0] = 1;
        frame[size.width * size.height] = 2;
        frame[size.width * size.height + 1] = 3;
        shadowOf(camera).invokePreviewCallback(frame);
        byte[] sent = publisher.getCapturer().getLastFrame();
        // The sent frame is mirrored across each row: the luma at column 0 moves to column
        // width-1, and the chroma pair moves to the row's last two bytes but keeps its order, so 2
        // lands at width-2 and 3 at width-1; for a 640-wide preview the 1 ends up at index 639.
        assertEquals(1, sent[size.width - 1]);
        assertEquals(0, sent[0]);
        assertEquals(2, sent[size.width * size.height + size.width - 2]);
        assertEquals(3, sent[size.width * size.height + size.width - 1]);

        // Hanging up stops the capturer, releases the camera and drops the stream the client
        // received.
        main.findViewById(R.id.hangButton).performClick();
        assertFalse(publisher.getCapturer().isCaptureStarted());
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(client.received.isEmpty());
    }

    @Test
    public void audioCallPublishesNoVideo() {
        callWithPermissions(true, R.id.audiocallButton);
        // The audio call button publishes without video, even in self mode.
        assertFalse(party("cliente").received.get(0).hasVideo());
    }

    @Test
    public void callAsksForCameraAndMicrophoneThenStarts() {
        MainActivity main = main("A1B2C3D4-0001");
        // Without granted permissions, the call button asks for both and starts nothing; the test
        // then feeds back a grant with request code 1, and the call starts.
        main.findViewById(R.id.callButton).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked);
        assertTrue(party("cliente").received.isEmpty());
        main.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Tablet", party("cliente").received.get(0).getName());
    }

    @Test
    public void refusedPermissionExplainsAndStartsNoCall() {
        MainActivity main = main("A1B2C3D4-0001");
        // With a rationale due for CAMERA, the click first shows the rationale toast; a denied
        // RECORD_AUDIO in the result then gives the no_camera_permission toast and no call.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.findViewById(R.id.callButton).performClick();
        assertEquals(main.getString(R.string.permission_camera_rationale), ShadowToast.getTextOfLatestToast());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        main.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.no_camera_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(party("cliente").received.isEmpty());
    }

    @Test
    public void callNotifiesTheClientOfTheSession() {
        // Counts the messages first, so the check holds whatever earlier tests sent to the same
        // server.
        int before = server.fcmMessages().size();
        callWithPermissions(false, R.id.callButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The notice runs in the background and reports through a toast; the server records one
        // message whose data carries the session id.
        assertEquals("Notifica al cliente: OK", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.fcmMessages().size());
        assertEquals("A1B2C3D4-0001", server.fcmMessages().get(before).getAsJsonObject("data").get("idSession").getAsString());
    }

    @Test
    public void wrongFcmKeyIsAnError() {
        int before = server.fcmMessages().size();
        TaskStatusEnum[] outcome = new TaskStatusEnum[1];
        // Drives FcmClientNotificator directly at the server's endpoint with a wrong key: it
        // reports FCM_ERROR and the server stores no message.
        FcmClientNotificator notificator = new FcmClientNotificator();
        notificator.setFCM_URL("http://localhost:" + StubServer.PORT + "/fcm/send");
        notificator.setFCM_KEY("chiave-sbagliata");
        notificator.setCallbackListener((action, status) -> outcome[0] = status);
        notificator.execute("{\"to\":\"/topics/x\",\"data\":{}}");
        waitFor(() -> outcome[0] != null);
        assertEquals(TaskStatusEnum.FCM_ERROR, outcome[0]);
        assertEquals(before, server.fcmMessages().size());
    }

    @Test
    public void ledButtonSwitchesTheHelmetLight() throws Exception {
        HelmetStub helmet = HelmetStub.start();
        MainActivity main = main("A1B2C3D4-0001");
        ((EditText) main.findViewById(R.id.ipEditText)).setText("127.0.0.1");
        Button led = main.findViewById(R.id.ledbutton);
        TextView status = main.findViewById(R.id.helmetstatustext);
        // Each click toggles the light: the first connects and turns it on, setting the label to
        // spegni_led; the second turns it off and restores accendi_led.
        led.performClick();
        waitFor(() -> status.getText().toString().equals(main.getString(R.string.casco_connesso)) && helmet.isLedOn());
        assertEquals(main.getString(R.string.spegni_led), led.getText().toString());
        led.performClick();
        waitFor(() -> led.getText().toString().equals(main.getString(R.string.accendi_led)) && !helmet.isLedOn());
    }

    @Test
    public void helmetThatDoesNotAnswerShowsDisconnected() {
        MainActivity main = main("A1B2C3D4-0001");
        ((EditText) main.findViewById(R.id.ipEditText)).setText("127.0.0.2");
        ((TextView) main.findViewById(R.id.helmetstatustext)).setText("");
        main.findViewById(R.id.ledbutton).performClick();
        TextView status = main.findViewById(R.id.helmetstatustext);
        waitFor(() -> status.getText().length() > 0);
        assertEquals(main.getString(R.string.casco_non_connesso), status.getText().toString());
        assertEquals(main.getString(R.string.accendi_led), ((Button) main.findViewById(R.id.ledbutton)).getText().toString());
    }
}
