/* Stand-in for the OpenTok Android SDK's Subscriber: a remote stream shown in a plain View. */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Subscriber {
    private final View view;

    public Subscriber(Context context, Stream stream) {
        this.view = new View(context);
    }

    public View getView() {
        return view;
    }

    /** The stand-in carries no sound or video, so the choices are not kept. */
    public void setSubscribeToAudio(boolean subscribeToAudio) {
    }

    public void setSubscribeToVideo(boolean subscribeToVideo) {
    }
}
