package com.obnolix.videocheck.tabletLR.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.obnolix.videocheck.tabletLR.R;

import java.util.Locale;

public class GeneralUtil {

    /**
     * Applica alle risorse dell'activity la lingua dell'app (R.string.locale).
     */
    public void setLanguage(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(new Locale(res.getString(R.string.locale)));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Codice a due lettere della lingua delle risorse dell'activity, per esempio "it".
     */
    public String getLanguage(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
