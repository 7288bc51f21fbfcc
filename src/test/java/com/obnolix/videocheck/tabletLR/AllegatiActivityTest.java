/*
 * Robolectric tests of the attachments screen against a StubServer. Photos are first uploaded
 * through MultipartUtil, as the app uploads them. The screen is then opened from the start
 * screen's attachments button with a session id. The tests check that each tab's grid lists only
 * that session's photos of its type and that a row shows its preview and zooms on tap. They also
 * check that delete asks before removing the photo from the server, and that a camera shot is
 * turned by its EXIF orientation, uploaded under the selected tab's type and deleted locally.
 * Results of background loads are awaited with waitFor.
 */
package com.obnolix.videocheck.tabletLR;

import static com.obnolix.videocheck.tabletLR.TestSupport.open;
import static com.obnolix.videocheck.tabletLR.TestSupport.server;
import static com.obnolix.videocheck.tabletLR.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.obnolix.videocheck.tabletLR.util.MultipartUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AllegatiActivityTest {
    /**
     * Stub server whose stored photos the tests inspect.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Each test uses its own session ids, so photos seeded by one test do not enter another
        // test's grid counts.
        server = server();
    }

    /**
     * Writes a black JPEG of the given size, creating parent folders, and returns the same file so
     * it can be passed inline.
     */
    private static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** A photo already on the server, uploaded as the app uploads. */
    private static void seed(String sessionId, String type) throws IOException {
        MultipartUtil multipart = new MultipartUtil("http://localhost:" + StubServer.PORT + "/photo/uploadphotocommessa", "UTF-8");
        multipart.addFilePart("file", jpeg(File.createTempFile("foto", ".jpg"), 40, 30));
        multipart.addFormField("sessionid", sessionId);
        multipart.addFormField("type", type);
        // The stub server's answer carries "OK" on its second line; a shorter response makes
        // get(1) throw.
        assertEquals("OK", multipart.finish().get(1));
    }

    private static int count(Activity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        // -1 means the grid has no adapter yet, so a waitFor condition expecting 0 stays false
        // until the screen has loaded.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    private static View firstRow(Activity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        // Rows exist only once the grid has data and is laid out, so this waits for the first
        // child.
        waitFor(() -> grid.getChildCount() > 0);
        return grid.getChildAt(0);
    }

    private static boolean shows(ImageView view, Predicate<BitmapDrawable> size) {
        // False while the view has no drawable or a non-bitmap one, so waitFor keeps polling until
        // the image loads.
        return view.getDrawable() instanceof BitmapDrawable && size.test((BitmapDrawable) view.getDrawable());
    }

    @Test
    public void tabsListTheSessionPhotosOfTheirType() throws IOException {
        // Two photos of this session in different types plus one of another session: each matching
        // grid should count 1, the empty types 0, and the other session's DOCUMENTI photo must not
        // appear.
        seed("ALLEGATI-TAB", "IDENTIFICAZIONE");
        seed("ALLEGATI-TAB", "DOCUMENTI");
        seed("ALTRA-SESSIONE", "DOCUMENTI");
        AllegatiActivity allegati = open("ALLEGATI-TAB", R.id.allegatiButton, AllegatiActivity.class).get();
        // All four counts sit in one condition, so the wait ends only when every grid has its
        // adapter.
        waitFor(() -> count(allegati, R.id.gridViewIdentificazione) == 1 && count(allegati, R.id.gridViewDanni) == 0
                && count(allegati, R.id.gridViewDiagnostica) == 0 && count(allegati, R.id.gridViewDocumenti) == 1);

        ((TabLayout) allegati.findViewById(R.id.simpleTabLayout)).getTabAt(3).select();
        // Selecting tab index 3 shows the documents layout and hides the identification one; the
        // tab's text is the type name.
        assertEquals(View.VISIBLE, allegati.findViewById(R.id.documentiLayout).getVisibility());
        assertEquals(View.GONE, allegati.findViewById(R.id.identificazioneLayout).getVisibility());
        assertEquals("DOCUMENTI", ((TabLayout) allegati.findViewById(R.id.simpleTabLayout)).getTabAt(3).getText());
    }

    @Test
    public void rowShowsItsPreviewAndZoomsOnTap() throws IOException {
        seed("ALLEGATI-ZOOM", "IDENTIFICAZIONE");
        AllegatiActivity allegati = open("ALLEGATI-ZOOM", R.id.allegatiButton, AllegatiActivity.class).get();
        View row = firstRow(allegati, R.id.gridViewIdentificazione);
        assertEquals("Allegato 1", ((android.widget.TextView) row.findViewById(R.id.textView1)).getText().toString());
        // The seeded image is 40 by 30, so width 40 identifies it as the row preview.
        waitFor(() -> shows(row.findViewById(R.id.imageView1), d -> d.getBitmap().getWidth() == 40));

        // A tap hides the main layout and shows the zoom container at once. The zoomed image loads
        // later, so its visibility and height are awaited.
        row.performClick();
        assertEquals(View.GONE, allegati.findViewById(R.id.main_layout_allegati).getVisibility());
        assertEquals(View.VISIBLE, allegati.findViewById(R.id.image_zoom).getVisibility());
        ImageView zoomed = allegati.findViewById(R.id.imageViewZoomed);
        waitFor(() -> zoomed.getVisibility() == View.VISIBLE && shows(zoomed, d -> d.getBitmap().getHeight() == 30));
        // Tapping the zoom container closes it and restores the main layout.
        allegati.findViewById(R.id.image_zoom).performClick();
        assertEquals(View.GONE, allegati.findViewById(R.id.image_zoom).getVisibility());
        assertEquals(View.VISIBLE, allegati.findViewById(R.id.main_layout_allegati).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesThePhoto() throws IOException {
        seed("ALLEGATI-ELIMINA", "IDENTIFICAZIONE");
        AllegatiActivity allegati = open("ALLEGATI-ELIMINA", R.id.allegatiButton, AllegatiActivity.class).get();
        firstRow(allegati, R.id.gridViewIdentificazione).findViewById(R.id.button1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation's positive button reads "Si". Pressing it empties the grid and removes
        // the photo from the server.
        assertEquals("Si", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(allegati, R.id.gridViewIdentificazione) == 0);
        assertTrue(server.photos().stream().noneMatch(p -> p.sessionid.equals("ALLEGATI-ELIMINA")));
    }

    @Test
    public void cameraShotIsRotatedAndUploadedIntoTheSelectedTab() throws IOException {
        AllegatiActivity allegati = open("ALLEGATI-FOTO", R.id.allegatiButton, AllegatiActivity.class).get();
        ((TabLayout) allegati.findViewById(R.id.simpleTabLayout)).getTabAt(1).select();
        // Tab index 1 is selected before shooting; the assertions below expect the upload with
        // type DANNI and the photo in the damage grid.
        allegati.findViewById(R.id.takephoto_button).performClick();
        Intent camera = shadowOf(allegati).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The shot is written as myfile.jpg in public Downloads before the result arrives, with an
        // EXIF orientation of 90 degrees.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "myfile.jpg");
        jpeg(shot, 40, 30);
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // RESULT_OK with no data. The preview must be 30 by 40, which is the 40 by 30 shot turned
        // by its EXIF orientation.
        shadowOf(allegati).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView preview = allegati.findViewById(R.id.preview_photo);
        assertTrue(shows(preview, d -> d.getBitmap().getWidth() == 30 && d.getBitmap().getHeight() == 40));
        waitFor(() -> count(allegati, R.id.gridViewDanni) == 1);
        assertEquals("Caricamento file completato", ShadowToast.getTextOfLatestToast());
        assertTrue(server.photos().stream().anyMatch(p -> p.sessionid.equals("ALLEGATI-FOTO") && p.type.equals("DANNI")));
        // After the upload the local shot file is deleted.
        assertFalse(shot.exists());

        allegati.findViewById(R.id.takephoto_button).performClick();
        // A cancelled capture leaves the preview drawable with a null bitmap.
        shadowOf(allegati).receiveResult(shadowOf(allegati).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
    }
}
