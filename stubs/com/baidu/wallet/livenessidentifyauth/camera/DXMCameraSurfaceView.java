// Stand-in for the Baidu wallet liveness SDK's preview: a SurfaceView showing the camera once both are ready.
package com.baidu.wallet.livenessidentifyauth.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DXMCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private CameraInterface cameraInterface;
    private SurfaceSizeChanger sizeChanger;
    private boolean surfaceReady;
    private boolean previewWanted;

    public DXMCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setDXMCameraInterface(CameraInterface cameraInterface) {
        this.cameraInterface = cameraInterface;
    }

    public void setCameraSurfaceSizeChanger(SurfaceSizeChanger sizeChanger) {
        this.sizeChanger = sizeChanger;
    }

    public void startPreview() {
        previewWanted = true;
        if (surfaceReady && cameraInterface != null) {
            cameraInterface.startPreview(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewWanted && cameraInterface != null) {
            cameraInterface.startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (sizeChanger != null) {
            sizeChanger.onSurfaceSizeChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public interface SurfaceSizeChanger {

        void onSurfaceSizeChanged();
    }
}
