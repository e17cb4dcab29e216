// Stand-in for the Baidu wallet liveness SDK's recording camera: the camera plus a MediaRecorder writing the video file.
package com.baidu.wallet.livenessidentifyauth.camera;

import android.app.Activity;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.baidu.wallet.livenessidentifyauth.util.DXMFileUtil;

public class DXMCameraInterface extends CameraInterface {

    private MediaRecorder recorder;

    public boolean openCamera(Activity activity, int attempts) {
        return open(activity, attempts);
    }

    public void closeCamera() {
        stopPreview();
    }

    /** Records the camera with sound into the liveness video file; false when recording cannot start. */
    public boolean startRecord(Activity activity) {
        if (camera == null) {
            return false;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(DXMFileUtil.getVideoFilePath(activity));
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            releaseRecorder();
            return false;
        }
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded yet.
            }
        }
    }

    @Override
    public PreviewSize getPreviewSize() {
        CameraInterface.PreviewSize size = super.getPreviewSize();
        return size == null ? null : new PreviewSize(size.width, size.height);
    }

    public void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    public static class PreviewSize extends CameraInterface.PreviewSize {

        public PreviewSize(int width, int height) {
            super(width, height);
        }
    }
}
