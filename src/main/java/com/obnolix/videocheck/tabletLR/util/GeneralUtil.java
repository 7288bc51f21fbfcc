package com.obnolix.videocheck.tabletLR.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.obnolix.videocheck.tabletLR.R;

import java.util.Locale;

public class GeneralUtil {

    /**
     * Applies the app's language (R.string.locale) to the activity's resources.
     */
    public void setLanguage(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(new Locale(res.getString(R.string.locale)));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Two-letter code of the language of the activity's resources, for example "it".
     */
    public String getLanguage(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
