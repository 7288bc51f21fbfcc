package com.obnolix.videocheck.tabletLR.multipart;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.opentok.android.BaseVideoCapturer;

import java.io.IOException;

/**
 * Capturer for self mode: records from the tablet's front camera and hands the SDK each preview
 * frame (NV21) mirrored horizontally.
 */
public class MirrorVideoCapturer extends BaseVideoCapturer implements Camera.PreviewCallback {
    private Camera camera;
    private int width;
    private int height;

    public MirrorVideoCapturer(Context context) {
    }

    @Override
    public void startCapture() {
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        camera = Camera.open(cameraId);
        Camera.Size size = camera.getParameters().getPreviewSize();
        width = size.width;
        height = size.height;
        try {
            // senza una superficie molti dispositivi non producono fotogrammi
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void stopCapture() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public boolean isCaptureStarted() {
        return camera != null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        provideFrame(mirror(data, width, height), width, height);
    }

    /**
     * Mirrors an NV21 frame: each luma row reversed, and in the chroma rows the V,U pairs reversed
     * without swapping their inner order.
     */
    static byte[] mirror(byte[] nv21, int width, int height) {
        byte[] out = new byte[nv21.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = nv21[y * width + width - 1 - x];
            }
        }
        int uv = width * height;
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width; x += 2) {
                int from = uv + y * width + width - 2 - x;
                out[uv + y * width + x] = nv21[from];
                out[uv + y * width + x + 1] = nv21[from + 1];
            }
        }
        return out;
    }
}
