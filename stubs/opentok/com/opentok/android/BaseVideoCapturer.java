/*
 * Stand-in for the OpenTok Android SDK's BaseVideoCapturer: a capturer hands each frame to the
 * SDK through provideFrame; the stand-in keeps the last one as the frame it would send.
 */
package com.opentok.android;

public abstract class BaseVideoCapturer {
    private byte[] lastFrame;

    public abstract void startCapture();

    public abstract void stopCapture();

    public abstract boolean isCaptureStarted();

    /** An NV21 frame of width x height pixels. */
    protected void provideFrame(byte[] nv21, int width, int height) {
        lastFrame = nv21;
    }

    public byte[] getLastFrame() {
        return lastFrame;
    }
}
