/*
 * Wraps a TextureView inflated into the parent as a camera preview target. The texture listener
 * records the size and reapplies the rotation matrix both when the texture first appears and on
 * every resize, then notifies listeners through dispatchSurfaceChanged. setDisplayOrientation
 * stores the rotation and applyTransform turns it into a view matrix that maps the preview
 * corners. Readiness depends on the SurfaceTexture existing, so the buffer and surface getters
 * need it created first.
 */
package com.sylara.finance.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;

@TargetApi(14)
class TextureViewPreviewImpl extends PreviewImpl {
    private final TextureView textureView;
    /**
     * Display rotation in degrees; applyTransform reads it, and only 90, 180 and 270 change the
     * matrix.
     */
    private int rotation;

    TextureViewPreviewImpl(Context context, ViewGroup parent) {
        this.textureView = (TextureView) View.inflate(context, R.layout.texture_view, parent).findViewById(R.id.texture_view);
        this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                // The transform uses the width and height just stored, so it must follow setSize.
                applyTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                setSize(width, height);
                applyTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Zeroing the size marks the preview as gone to shared size readers; returning
                // true lets the TextureView release the texture.
                setSize(0, 0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    @TargetApi(15)
    void setBufferSize(int width, int height) {
        // Needs the SurfaceTexture to exist, so call only once isReady is true.
        textureView.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    Surface getSurface() {
        // Builds a new Surface around the texture on every call.
        return new Surface(textureView.getSurfaceTexture());
    }

    SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    Object getOutput() {
        return getSurfaceTexture();
    }

    @Override
    View getView() {
        return textureView;
    }

    @Override
    Class getTargetClass() {
        return SurfaceTexture.class;
    }

    @Override
    void setDisplayOrientation(int rotation) {
        this.rotation = rotation;
        applyTransform();
    }

    @Override
    boolean isReady() {
        return textureView.getSurfaceTexture() != null;
    }

    void applyTransform() {
        Matrix matrix = new Matrix();
        // 90 and 270 both give 90 here; other values skip to the 180 check or keep the identity
        // matrix.
        if (rotation % 180 == 90) {
            final int width = getWidth();
            final int height = getHeight();
            // Map the preview corners for a 90 or 270 degree rotation.
            matrix.setPolyToPoly(
                    new float[]{
                            0f, 0f,         // top left
                            width, 0f,    // top right
                            0f, height,   // bottom left
                            width, height // bottom right
                    }, 0,
                    rotation == 90 ?
                            new float[]{
                                    0f, height,     // top left
                                    0f, 0f,       // top right
                                    width, height, // bottom left
                                    width, 0f    // bottom right
                            } :
                            new float[]{
                                    width, 0f,  // top left
                                    width, height,   // top right
                                    0f, 0f,    // bottom left
                                    0f, height    // bottom right
                            }, 0,
                    4);
        } else if (rotation == 180) {
            // Half-turn about the centre, for example (540,960) on a 1080 by 1920 view.
            matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
        }
        // An identity matrix for rotation 0 clears any earlier transform.
        textureView.setTransform(matrix);
    }
}
