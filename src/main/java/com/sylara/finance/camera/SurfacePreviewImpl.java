/*
 * Wraps a SurfaceView inflated into the given parent as a camera preview target and tracks its
 * size through the SurfaceHolder callbacks. A size change records the new dimensions and notifies
 * listeners through dispatchSurfaceChanged, except during a layout pass. Destruction resets the
 * size to zero, so isReady turns false until the surface exists again.
 */
package com.sylara.finance.camera;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;

class SurfacePreviewImpl extends PreviewImpl {
    final SurfaceView surfaceView;

    SurfacePreviewImpl(Context context, ViewGroup parent) {
        this.surfaceView = (SurfaceView) View.inflate(context, R.layout.surface_view, parent).findViewById(R.id.surface_view);
        SurfaceHolder holder = this.surfaceView.getHolder();
        // Push-buffer type lets camera frames be pushed straight into this surface.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                setSize(width, height);
                // A layout pass of this view skips the notification, though setSize above has
                // already recorded the new size.
                if (!ViewCompat.isInLayout(surfaceView)) {
                    dispatchSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
               // Zero size makes isReady report false.
               setSize(0, 0);
            }
        });
    }

    @Override
    Surface getSurface() {
        // Returns the holder's current Surface, which is only usable while isReady is true.
        return getSurfaceHolder().getSurface();
    }

    @Override
    SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    View getView() {
        return surfaceView;
    }

    @Override
    Class getTargetClass() {
        // SurfaceHolder is the output type this preview offers.
        return SurfaceHolder.class;
    }

    @Override
    boolean isReady() {
        return getWidth() != 0 && getHeight() != 0;
    }

    @Override
    void setDisplayOrientation(int orientation) {

    }
}
