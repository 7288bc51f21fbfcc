/*
 * Renders one page of a PDF file, named by path in the intent, into an image view. The page number
 * is 1-based, taken from "open_page" and defaulting to 1. Any failure to open or render the file
 * is only printed, and the view stays empty.
 */
package com.obnolix.videocheck.tabletLR;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.obnolix.videocheck.tabletLR.util.GeneralUtil;

import java.io.File;

public class PdfViewerActivity extends Activity {

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language settings
        GeneralUtil myUtil = new GeneralUtil();
        myUtil.setLanguage(this);

        // UI settings
        setContentView(R.layout.activity_pdf_viewer);

        // Orientation settings
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Intent intent = getIntent();
        // Absolute file path. A null or missing file fails in the render block below and is only
        // printed.
        String pdfPathCountry = intent.getStringExtra("pdf_path");

        String openPage = intent.getStringExtra("open_page");
        // 1-based page. The default is 1 when "open_page" is absent or not a number, and the value
        // is not checked against the page count.
        int page = 1;
        if (openPage != null) {
            try {
                page = Integer.parseInt(openPage);
            } catch (Exception e) {
                // do nothing
            }
        }

        // Shows the page (counted from 1) in pdfView
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPathCountry), ParcelFileDescriptor.MODE_READ_ONLY));
             PdfRenderer.Page pdfPage = renderer.openPage(page - 1)) {
            // openPage takes a 0-based index, so "3" opens index 2, and an out-of-range index
            // lands in the catch below. Renderer and page are closed by try-with-resources.
            Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth(), pdfPage.getHeight(), Bitmap.Config.ARGB_8888);
            // Filled white first, so any part of the page that is not painted shows white instead
            // of transparent.
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            ((ImageView) findViewById(R.id.pdfView)).setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
