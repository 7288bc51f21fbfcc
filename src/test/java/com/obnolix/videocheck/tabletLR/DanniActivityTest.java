/*
 * Robolectric tests of the damage screen, opened from the start screen's damage button with a
 * session id and backed by a StubServer. The screen loads the session's damages and car state and
 * lets the user pick a damage type and touch the car side image to place it. It also switches
 * among six sides, clears one damage or a whole side, and saves everything back. Tests read the
 * activity's fields directly and treat a non-null carSideImageView as the sign that loading
 * finished. The error cases stop the server, store a damage record without a list, or make the
 * save endpoint fail, and each expects the error_21 toast.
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
import android.widget.RadioButton;

import com.obnolix.videocheck.tabletLR.firma.DFDanno;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DanniActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = server();
    }

    private static DanniActivity load(String sessionId) {
        DanniActivity danni = open(sessionId, R.id.showDamageButton, DanniActivity.class).get();
        // The failed-load tests expect carSideImageView to stay null, so it marks a successful
        // load.
        waitFor(() -> danni.carSideImageView != null);
        return danni;
    }

    private static void mark(DanniActivity danni, int typeButton, float x, float y) {
        // Pressing the type button and then touching down on the image places that type at the
        // touch point.
        danni.findViewById(typeButton).performClick();
        touch(danni.carSideImageView, MotionEvent.ACTION_DOWN, x, y);
    }

    private static String drawn(DanniActivity danni) {
        // Robolectric's bitmap description records the drawing calls, showing which marks were
        // painted on the current side.
        return shadowOf(((android.graphics.drawable.BitmapDrawable) danni.carSideImageView.getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void newSessionOpensOnTheFrontWithNoDamagesAndUnknownState() {
        DanniActivity danni = load("DANNI-NUOVA");
        // A new session opens on the front with an empty list and both state groups on their ND
        // choice.
        assertEquals("F", danni.carSide);
        assertTrue(danni.danniList.isEmpty());
        assertEquals(600, danni.carSideImageView.getWidth());
        assertTrue(((RadioButton) danni.findViewById(R.id.radioButtonAsciuttaBagnataND)).isChecked());
        assertTrue(((RadioButton) danni.findViewById(R.id.radioButtonPulitaSporcaND)).isChecked());
    }

    @Test
    public void eachTypeIsMarkedOnItsSideAndEachSideShowsItsOwn() {
        DanniActivity danni = load("DANNI-SEGNA");
        // A touch without a chosen type adds nothing.
        touch(danni.carSideImageView, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(danni.danniList.isEmpty());
        mark(danni, R.id.ammaccaturaButton, 100, 100);
        mark(danni, R.id.graffioButton, 200, 100);
        mark(danni, R.id.corrosioneButton, 300, 100);
        mark(danni, R.id.altrodannoButton, 400, 100);
        // Expected codes follow the button order: ammaccatura C, graffio B, corrosione A,
        // altrodanno D.
        String[] types = {"C", "B", "A", "D"};
        for (int i = 0; i < types.length; i++) {
            DFDanno danno = danni.danniList.get(i);
            assertEquals(types[i], danno.getTipo());
            assertEquals("F", danno.getLato());
            // Damages keep the touch coordinates: the i-th is at x 100*(i+1), y 100.
            assertEquals(100 * (i + 1), danno.getX(), 0.01);
            assertEquals(100, danno.getY(), 0.01);
        }
        danni.findViewById(R.id.leftButton).performClick();
        assertEquals("L", danni.carSide);
        // The left side shows no drawn marks, so the front's four are not painted there.
        assertFalse(drawn(danni).contains(") at ("));
        mark(danni, R.id.graffioButton, 50, 60);
        assertEquals("L", danni.danniList.get(4).getLato());
        // Visiting back, right, top, inside and front in turn checks each side code and ends on
        // the front.
        int[] sides = {R.id.backButton, R.id.rightButton, R.id.topButton, R.id.insideButton, R.id.frontButton};
        String[] codes = {"B", "R", "T", "I", "F"};
        for (int i = 0; i < sides.length; i++) {
            danni.findViewById(sides[i]).performClick();
            assertEquals(codes[i], danni.carSide);
        }
        // Back on the front, its own marks are painted again.
        assertTrue(drawn(danni).contains("at (384,84)"));
    }

    @Test
    public void clearRemovesTheTouchedDamageAndClearAllOnlyThisSide() {
        DanniActivity danni = load("DANNI-CANCELLA");
        mark(danni, R.id.ammaccaturaButton, 100, 100);
        mark(danni, R.id.ammaccaturaButton, 300, 200);
        danni.findViewById(R.id.leftButton).performClick();
        mark(danni, R.id.graffioButton, 50, 50);
        danni.findViewById(R.id.frontButton).performClick();

        // In clear mode only a damage the touch hits is removed. A tap at (130,100) removes none
        // of the three; one at (129,71) removes the mark at (100,100), leaving the one at x 300
        // first.
        danni.findViewById(R.id.clearDamageButton).performClick();
        touch(danni.carSideImageView, MotionEvent.ACTION_DOWN, 130, 100);
        assertEquals(3, danni.danniList.size());
        touch(danni.carSideImageView, MotionEvent.ACTION_DOWN, 129, 71);
        assertEquals(2, danni.danniList.size());
        assertEquals(300, danni.danniList.get(0).getX(), 0.01);

        // Clear all removes only the current front side's damages, keeps the left one, and resets
        // editMode to NOTSET.
        danni.findViewById(R.id.clearAllDamagesButton).performClick();
        assertEquals(1, danni.danniList.size());
        assertEquals("L", danni.danniList.get(0).getLato());
        assertEquals("NOTSET", danni.editMode);
    }

    @Test
    public void saveStoresAllSidesAndStateThenAbortCloses() {
        DanniActivity danni = load("DANNI-SALVA");
        mark(danni, R.id.corrosioneButton, 120, 80);
        danni.findViewById(R.id.topButton).performClick();
        mark(danni, R.id.altrodannoButton, 30, 40);
        ((RadioButton) danni.findViewById(R.id.radioButtonBagnata)).setChecked(true);
        // Save finishes the activity. Reopening the same session reloads both sides and the wet
        // state, while the dirty state stays unset: null, with ND checked.
        danni.findViewById(R.id.saveDamageButton).performClick();
        waitFor(danni::isFinishing);

        DanniActivity again = load("DANNI-SALVA");
        assertEquals(2, again.danniList.size());
        assertEquals("A", again.danniList.get(0).getTipo());
        assertEquals("T", again.danniList.get(1).getLato());
        assertEquals(30, again.danniList.get(1).getX(), 0.01);
        assertTrue(again.bagnata);
        assertNull(again.sporca);
        assertTrue(((RadioButton) again.findViewById(R.id.radioButtonBagnata)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButtonPulitaSporcaND)).isChecked());
        // Abort finishes the screen.
        again.findViewById(R.id.abortDamageButton).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void infoShowsTheVersion() {
        DanniActivity danni = load("DANNI-INFO");
        danni.findViewById(R.id.infoButton).performClick();
        // The info dialog's message carries the version.
        assertEquals("Version: 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failedLoadShowsError21() throws Exception {
        // Stopping the server makes the load fail; finally restarts it so later tests find it
        // running.
        StubServer.stop();
        try {
            DanniActivity danni = open("DANNI-ERRORE", R.id.showDamageButton, DanniActivity.class).get();
            waitForToast(danni, R.string.error_21);
            assertNull(danni.carSideImageView);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void damageRecordWithoutTheListShowsError21() throws Exception {
        // A record stored with only IDSessione and no damage list also counts as a failed load.
        post("/api/FED/StoreDXT?IDSessione=DANNI-SENZA-LISTA", "{\"IDSessione\":\"DANNI-SENZA-LISTA\"}");
        DanniActivity danni = open("DANNI-SENZA-LISTA", R.id.showDamageButton, DanniActivity.class).get();
        waitForToast(danni, R.string.error_21);
        assertNull(danni.carSideImageView);
    }

    @Test
    public void saveTheServerRefusesKeepsTheDamagesOnScreen() {
        DanniActivity danni = load("DANNI-RIFIUTO");
        mark(danni, R.id.graffioButton, 120, 80);
        // Only StoreDXT fails, and setFailing() with no argument clears it in finally. A refused
        // save keeps the screen open with its damage list intact.
        server.setFailing("/api/FED/StoreDXT");
        try {
            danni.findViewById(R.id.saveDamageButton).performClick();
            waitForToast(danni, R.string.error_21);
            assertFalse(danni.isFinishing());
            assertEquals(1, danni.danniList.size());
        } finally {
            server.setFailing();
        }
    }
}
