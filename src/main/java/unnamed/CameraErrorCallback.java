package unnamed;

import android.hardware.Camera;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * A camera that fails while in use ends the capture screen with its error message.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {

    private final RectPhoto photo;

    public CameraErrorCallback(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onError(int error, Camera camera) {
        if (photo != null) {
            RectPhoto.reportCameraError(photo);
        }
    }
}
