/*
 * Drives FirmaActivity through the real start screen: each test types a session id into
 * MainActivity, clicks the sign button and builds the activity from the intent that click started,
 * while the StubServer started by TestSupport answers its requests. The load helper idles the main
 * looper until firmaList is non-null. Tests of failed loads wait for an error toast instead and
 * check that firmaList stayed null. Stored signatures are written to the server with post before
 * the screen opens, and saves are checked through the server's checklist status.
 */
package com.obnolix.videocheck.tabletLR;

import static com.obnolix.videocheck.tabletLR.TestSupport.open;
import static com.obnolix.videocheck.tabletLR.TestSupport.post;
import static com.obnolix.videocheck.tabletLR.TestSupport.server;
import static com.obnolix.videocheck.tabletLR.TestSupport.touch;
import static com.obnolix.videocheck.tabletLR.TestSupport.waitFor;
import static com.obnolix.videocheck.tabletLR.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnolix.videocheck.tabletLR.firma.AsyncTaskResultEnum;
import com.obnolix.videocheck.tabletLR.firma.DFFirma;
import com.obnolix.videocheck.tabletLR.firma.DFLinea;
import com.obnolix.videocheck.tabletLR.firma.UploadJsonAsync;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirmaActivityTest {
    /**
     * Returned by TestSupport.server, which also starts HelmetStub; the tests read checklist
     * status from it and switch failing paths on and off.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /**
     * Waits until firmaList is set; a session whose load fails would hit waitFor's 30-second
     * timeout here, so the error cases call open directly instead.
     */
    private static FirmaActivity load(String sessionId) {
        FirmaActivity firma = open(sessionId, R.id.showSignButton, FirmaActivity.class).get();
        waitFor(() -> firma.firmaList != null);
        return firma;
    }

    private static String text(FirmaActivity firma, int id) {
        return ((TextView) firma.findViewById(id)).getText().toString();
    }

    /**
     * Turns on the five mandatory clause switches; with them off, the save shows error_22 instead
     * of storing, as signClearAndSaveNeedsTheMandatoryClauses checks.
     */
    private static void acceptMandatoryClauses(FirmaActivity firma) {
        for (int id : new int[] {R.id.switchClausolaObbligatoria1, R.id.switchClausolaObbligatoria2, R.id.switchClausolaObbligatoria3,
                R.id.switchClausolaObbligatoria4, R.id.switchClausolaObbligatoria5}) {
            ((Switch) firma.findViewById(id)).setChecked(true);
        }
    }

    @Test
    public void headerComesFromTheSessionServer() {
        FirmaActivity firma = load("A1B2C3D4-0001");
        assertEquals("Mario Rossi", text(firma, R.id.ownerName));
        assertEquals("Land Rover Defender 110", text(firma, R.id.vehicle));
        assertEquals("AB123CD", text(firma, R.id.registrationNumber));
        assertEquals("1250.00", text(firma, R.id.totalIncTax));
        firma.findViewById(R.id.infoButton).performClick();
        // The info button opens an alert dialog, and its message is the version text.
        assertEquals("Version: 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void storedSignatureAndOptionalClausesAreLoaded() throws Exception {
        DFFirma stored = new DFFirma("E5F6G7H8-0002");
        // Two lines, the second starting where the first ends; the test later reads the second
        // line's toX of 60 back from firmaList.
        stored.setFirma(new DFLinea[] {new DFLinea(10, 20, 30, 40), new DFLinea(30, 40, 60, 45)});
        stored.setClausola2(true);
        // Stores the record as Gson JSON under the same session id, so the screen opens with a
        // signature and clause 2 already present.
        post("/api/FED/StoreSXT?IDSessione=E5F6G7H8-0002", new Gson().toJson(stored));

        FirmaActivity firma = load("E5F6G7H8-0002");
        assertEquals(2, firma.firmaList.size());
        assertEquals(60, firma.firmaList.get(1).getToX(), 0.01);
        // Loading also leaves the activity's configuration in Italian.
        assertEquals("it", firma.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(((Switch) firma.findViewById(R.id.switchClausolaFacoltativa1)).isChecked());
        assertTrue(((Switch) firma.findViewById(R.id.switchClausolaFacoltativa2)).isChecked());
        // Only the optional clause set in the record comes back checked; the mandatory switches
        // start off.
        assertFalse(((Switch) firma.findViewById(R.id.switchClausolaObbligatoria1)).isChecked());
    }

    @Test
    public void signClearAndSaveNeedsTheMandatoryClauses() {
        FirmaActivity firma = load("J9K0L1M2-0003");
        // DOWN at (10,10), MOVEs to (50,20) and (90,40), then UP: each MOVE adds one segment from
        // the previous point, so two lines are recorded and the second starts at x 50.
        touch(firma.findViewById(R.id.signImageView), MotionEvent.ACTION_DOWN, 10, 10);
        touch(firma.findViewById(R.id.signImageView), MotionEvent.ACTION_MOVE, 50, 20);
        touch(firma.findViewById(R.id.signImageView), MotionEvent.ACTION_MOVE, 90, 40);
        touch(firma.findViewById(R.id.signImageView), MotionEvent.ACTION_UP, 90, 40);
        assertEquals(2, firma.firmaList.size());
        assertEquals(50, firma.firmaList.get(1).getFromX(), 0.01);
        // Clear empties firmaList; the DOWN and MOVE after it leave one new segment, from
        // (100,100) to (200,120), which the later save stores, so the reload finds one line.
        firma.findViewById(R.id.clearSignButton).performClick();
        assertTrue(firma.firmaList.isEmpty());
        touch(firma.findViewById(R.id.signImageView), MotionEvent.ACTION_DOWN, 100, 100);
        touch(firma.findViewById(R.id.signImageView), MotionEvent.ACTION_MOVE, 200, 120);

        // Saving before the mandatory clauses are accepted shows error_22 in a dialog and keeps
        // the screen open.
        firma.findViewById(R.id.saveSignButton).performClick();
        assertEquals(firma.getString(R.string.error_22), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(firma.isFinishing());

        acceptMandatoryClauses(firma);
        firma.findViewById(R.id.saveSignButton).performClick();
        // A successful save finishes the activity and the server marks the checklist SIGNED.
        waitFor(firma::isFinishing);
        assertEquals("SIGNED", server.checklistStatus("J9K0L1M2-0003"));
        assertEquals(1, load("J9K0L1M2-0003").firmaList.size());
    }

    @Test
    public void shortSessionIdIsAnError() {
        // "1234567" is rejected with a toast, and firmaList stays null.
        FirmaActivity firma = open("1234567", R.id.showSignButton, FirmaActivity.class).get();
        assertEquals("ID Session error", ShadowToast.getTextOfLatestToast());
        assertNull(firma.firmaList);
    }

    @Test
    public void serverDownShowsError23() throws Exception {
        // With the server stopped, the load fails with error_23; the finally block restarts it so
        // that later tests find it running.
        StubServer.stop();
        try {
            FirmaActivity firma = open("A1B2C3D4-0001", R.id.showSignButton, FirmaActivity.class).get();
            waitForToast(firma, R.string.error_23);
            assertNull(firma.firmaList);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void sessionTheResolverDoesNotKnowStillLoadsTheSignature() {
        // A session id with no header data still loads: firmaList is empty, the owner name is
        // blank, and clear works on the empty list.
        FirmaActivity firma = load("ZZZZZZZZ-0009");
        assertTrue(firma.firmaList.isEmpty());
        assertEquals("", text(firma, R.id.ownerName));
        firma.findViewById(R.id.clearSignButton).performClick();
        assertTrue(firma.firmaList.isEmpty());
    }

    @Test
    public void signatureRecordWithoutLinesShowsError23() throws Exception {
        // A record with the session id but no signature lines makes the load fail with error_23
        // instead of giving an empty list.
        post("/api/FED/StoreSXT?IDSessione=E5F6G7H8-0099", "{\"IDSessione\":\"E5F6G7H8-0099\"}");
        FirmaActivity firma = open("E5F6G7H8-0099", R.id.showSignButton, FirmaActivity.class).get();
        waitForToast(firma, R.string.error_23);
        assertNull(firma.firmaList);
    }

    @Test
    public void saveTheServerRefusesKeepsTheScreenOpen() {
        FirmaActivity firma = load("A1B2C3D4-0001");
        acceptMandatoryClauses(firma);
        // Makes the server fail StoreSXT: the save then shows error_23, the screen stays open and
        // no checklist status is set; setFailing with no arguments in finally restores normal
        // answers.
        server.setFailing("/api/FED/StoreSXT");
        try {
            firma.findViewById(R.id.saveSignButton).performClick();
            waitForToast(firma, R.string.error_23);
            assertFalse(firma.isFinishing());
            assertNull(server.checklistStatus("A1B2C3D4-0001"));
        } finally {
            server.setFailing();
        }
    }

    @Test
    public void uploadSendsTheJsonAsUtf8() throws Exception {
        FirmaActivity firma = load("A1B2C3D4-0001");
        // One-element array, so that the lambda callback can hand its result back to the test.
        AsyncTaskResultEnum[] result = new AsyncTaskResultEnum[1];
        // Calls UploadJsonAsync directly with a body holding accented characters, then reads the
        // record back from GetSXT as UTF-8 to check that they arrived intact.
        UploadJsonAsync uploader = new UploadJsonAsync(firma, "STORE_SIGN", "http://localhost:" + StubServer.PORT
                + "/api/FED/StoreSXT?IDSessione=UTF8-0001", "{\"IDSessione\":\"Niccolò Forlì\"}");
        uploader.setCallbackListener((id, r) -> result[0] = r);
        uploader.execute();
        waitFor(() -> result[0] != null);
        assertEquals(AsyncTaskResultEnum.OK, result[0]);
        String stored = new String(new URL("http://localhost:" + StubServer.PORT + "/api/FED/GetSXT?IDSessione=UTF8-0001")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("Niccolò Forlì"));
    }
}
