/*
 * Checks which page PdfViewerActivity renders. setUp writes a two-page PDF with PDFBox to the
 * Downloads folder the main screen's PDF button points to, and keeps the intent that button sends.
 * Each test starts the viewer with that intent, or with a copy whose open_page is changed, and
 * reads the bitmap in pdfView. The two pages differ in shape, so the bitmap's width or height
 * tells which one is shown.
 */
package com.obnolix.videocheck.tabletLR;

import static com.obnolix.videocheck.tabletLR.TestSupport.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {
    private Intent fromMain;

    /** manuale.pdf in Downloads: page 1 is 200x300 points, page 2 is 300x200. */
    @Before
    public void setUp() throws IOException {
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "manuale.pdf");
        pdf.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 300)));
            document.addPage(new PDPage(new PDRectangle(300, 200)));
            document.save(pdf);
        }
        // open clicks MainActivity's PDF button, so the intent carries the same pdf_path and
        // open_page "1" the app sends.
        fromMain = open("A1B2C3D4-0001", R.id.showPdfButton, PdfViewerActivity.class).getIntent();
    }

    private static Bitmap shown(Intent intent) {
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        return ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.pdfView)).getDrawable()).getBitmap();
    }

    @Test
    public void opensTheRequestedPage() {
        // Page 1 is 200 points wide; page 2 gives a bitmap 300 by 200, so each point becomes one
        // pixel.
        assertEquals(200, shown(fromMain).getWidth());
        Bitmap second = shown(new Intent(fromMain).putExtra("open_page", "2"));
        assertEquals(300, second.getWidth());
        assertEquals(200, second.getHeight());
    }

    @Test
    public void missingOrNonNumericPageOpensTheFirst() {
        // A non-numeric page, "due", and a missing extra both fall back to page 1, the only page
        // 300 high.
        assertEquals(300, shown(new Intent(fromMain).putExtra("open_page", "due")).getHeight());
        Intent noPage = new Intent(fromMain);
        noPage.removeExtra("open_page");
        assertEquals(300, shown(noPage).getHeight());
    }
}
