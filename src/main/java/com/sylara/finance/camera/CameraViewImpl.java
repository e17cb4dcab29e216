package com.sylara.finance.camera;

import android.view.View;

import java.util.Set;

/**
 * A camera behind CameraView: opens the device, shows its preview in a PreviewImpl and takes
 * pictures, telling its callback of each.
 */
abstract class CameraViewImpl {

    interface Callback {
        void onCameraOpened();

        void onCameraClosed();

        void onPictureTaken(byte[] data);
    }

    protected final Callback callback;

    protected final PreviewImpl preview;

    CameraViewImpl(Callback callback, PreviewImpl preview) {
        this.callback = callback;
        this.preview = preview;
    }

    View getView() {
        return preview.getView();
    }

    /**
     * @return false when the camera cannot be opened
     */
    abstract boolean start();

    abstract void stop();

    abstract boolean isCameraOpened();

    abstract void setFacing(int facing);

    abstract int getFacing();

    abstract Set<AspectRatio> getSupportedAspectRatios();

    /**
     * @return true when the ratio changed
     */
    abstract boolean setAspectRatio(AspectRatio ratio);

    abstract AspectRatio getAspectRatio();

    abstract void setAutoFocus(boolean autoFocus);

    abstract boolean getAutoFocus();

    abstract void setFlash(int flash);

    abstract int getFlash();

    abstract void takePicture();

    abstract void setDisplayOrientation(int displayOrientation);
}
