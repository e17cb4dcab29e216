/*
 * Refusing a picture closes the verify dialog and re-enables the capture button. Status 1 reopens
 * the album; any other status restarts the camera.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.CameraHardwareException;
import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * Refuses the picture: an album picture (status 1) is picked again, a taken one (status 2) is
 * taken again.
 */
public class CancelClickListener implements View.OnClickListener {

    private final RectPhoto photo;
    private final int status;

    public CancelClickListener(RectPhoto photo, int status) {
        this.photo = photo;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        RectPhoto.getVerifyDialog(photo).dismiss();
        RectPhoto.getCaptureButton(photo).setEnabled(true);
        if (status == 1) {
            RectPhoto.openAlbum(photo);
            return;
        }
        // A camera that cannot start is routed to the photo screen's camera-error handling, so the
        // exception never leaves the click handler.
        try {
            photo.startCamera();
        } catch (CameraHardwareException e) {
            RectPhoto.reportCameraError(photo);
        }
    }
}
