/* Stand-in for the OpenTok Android SDK's Subscriber: a remote stream shown in a plain View. */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Subscriber {
    private final Stream stream;
    private final View view;
    private boolean subscribeToAudio = true;
    private boolean subscribeToVideo = true;

    public Subscriber(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    public void setSubscribeToVideo(boolean subscribeToVideo) {
        this.subscribeToVideo = subscribeToVideo;
    }
}
