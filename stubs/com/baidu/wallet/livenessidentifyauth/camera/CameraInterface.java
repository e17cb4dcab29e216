// Stand-in for the Baidu wallet liveness SDK's camera: the front camera (else the first) through android.hardware.Camera.
package com.baidu.wallet.livenessidentifyauth.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraInterface {

    protected Camera camera;
    private boolean frontCamera;
    private Camera.PreviewCallback previewCallback;

    /** Opens the camera, trying up to the given number of times; false when no camera can be had. */
    public boolean open(Activity activity, int attempts) {
        if (camera != null) {
            return true;
        }
        int cameraId = findCamera();
        if (cameraId < 0) {
            return false;
        }
        for (int i = 0; i < Math.max(1, attempts) && camera == null; i++) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera != null;
    }

    private int findCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCamera = true;
                return i;
            }
        }
        frontCamera = false;
        return count > 0 ? 0 : -1;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public PreviewSize getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new PreviewSize(size.width, size.height);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /** Shows the preview on the surface; called by the surface view once it exists. */
    public void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (IOException e) {
            stopPreview();
        }
    }

    public void resumePreview() {
        if (camera != null) {
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        }
    }

    /** Keeps the last frame on screen and stops delivering frames. */
    public void lockPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static class PreviewSize {

        public int width;
        public int height;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
