package com.obnolix.videocheck.tabletLR;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.obnolix.videocheck.tabletLR.util.GeneralUtil;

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
        String pdfPathCountry = intent.getStringExtra("pdf_path");

        String openPage = intent.getStringExtra("open_page");
        // Page stays 1 when open_page is missing or is not a valid integer, because the parse
        // error is swallowed.
        int page = 1;
        if (openPage != null) {
            try {
                page = Integer.parseInt(openPage);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

}
