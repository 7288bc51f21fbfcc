/*
 * Stand-in for the OpenTok Android SDK's Publisher: its name, tracks, view (a plain View) and
 * capturer. Without a capturer of the caller's it gets one that only tracks whether it runs.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class Publisher {
    private final String name;
    private final View view;
    private final BaseVideoCapturer capturer;
    private final Map<String, String> style = new HashMap<>();
    private boolean publishAudio;
    private boolean publishVideo;

    public Publisher(Context context, String name, boolean audioTrack, boolean videoTrack) {
        this(context, name, audioTrack, videoTrack, null);
    }

    private Publisher(Context context, String name, boolean audioTrack, boolean videoTrack, BaseVideoCapturer capturer) {
        this.name = name;
        this.publishAudio = audioTrack;
        this.publishVideo = videoTrack;
        this.view = new View(context);
        this.capturer = capturer != null ? capturer : new BaseVideoCapturer() {
            private boolean started;

            public void startCapture() {
                started = true;
            }

            public void stopCapture() {
                started = false;
            }

            public boolean isCaptureStarted() {
                return started;
            }
        };
    }

    public static class Builder {
        private final Context context;
        private String name = "";
        private boolean videoTrack = true;
        private BaseVideoCapturer capturer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder videoTrack(boolean videoTrack) {
            this.videoTrack = videoTrack;
            return this;
        }

        public Builder capturer(BaseVideoCapturer capturer) {
            this.capturer = capturer;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name, true, videoTrack, capturer);
        }
    }

    public String getName() {
        return name;
    }

    public View getView() {
        return view;
    }

    public BaseVideoCapturer getCapturer() {
        return capturer;
    }

    /** The stand-in's capturers each own one camera, so there is nothing to cycle. */
    public void cycleCamera() {
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setStyle(String key, String value) {
        style.put(key, value);
    }

    /** Stops the capture and takes the view off the screen. */
    public void destroy() {
        capturer.stopCapture();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
