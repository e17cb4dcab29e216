package com.sylara.finance.camera;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * The view a camera draws its preview into. It keeps the surface size and tells its callback
 * when the surface changes.
 */
abstract class PreviewImpl {

    interface Callback {
        void onSurfaceChanged();
    }

    private Callback callback;
    private int width;
    private int height;

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    abstract Surface getSurface();

    abstract View getView();

    abstract Class getTargetClass();

    abstract void setDisplayOrientation(int displayOrientation);

    abstract boolean isReady();

    protected void dispatchSurfaceChanged() {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    /**
     * The holder, for a preview drawn on a SurfaceView; null otherwise.
     */
    SurfaceHolder getSurfaceHolder() {
        return null;
    }

    /**
     * The SurfaceTexture, for a preview drawn on a TextureView; null otherwise.
     */
    Object getOutput() {
        return null;
    }

    void setBufferSize(int width, int height) {
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
