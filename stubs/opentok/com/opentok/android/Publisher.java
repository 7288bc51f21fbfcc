/*
 * Stand-in for the OpenTok Android SDK's Publisher: its name, tracks, view (a plain View) and
 * capturer. Without a capturer of the caller's it gets one that only tracks whether it runs.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Publisher {
    private final String name;
    private final View view;
    private final BaseVideoCapturer capturer;
    private boolean publishVideo;

    public Publisher(Context context, String name, boolean audioTrack, boolean videoTrack) {
        this(context, name, videoTrack, null);
    }

    private Publisher(Context context, String name, boolean videoTrack, BaseVideoCapturer capturer) {
        this.name = name;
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
            return new Publisher(context, name, videoTrack, capturer);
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

    /** The stand-in carries no sound, so the audio track is not kept. */
    public void setPublishAudio(boolean publishAudio) {
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    /** The view is a plain View, with no video to scale. */
    public void setStyle(String key, String value) {
    }

    /** Takes the view off the screen (the caller stops the capture first). */
    public void destroy() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
