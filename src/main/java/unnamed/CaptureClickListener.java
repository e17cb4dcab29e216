package unnamed;

import android.hardware.Camera;
import android.view.View;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * The shutter button: focuses the previewing camera, which then takes the picture. A second tap
 * waits for the first picture.
 */
public class CaptureClickListener implements View.OnClickListener {

    private final RectPhoto photo;

    public CaptureClickListener(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        Camera camera = RectPhoto.getCamera(photo);
        if (camera != null && RectPhoto.isPreviewing(photo)) {
            RectPhoto.getCaptureButton(photo).setEnabled(false);
            camera.autoFocus(RectPhoto.getAutoFocusCallback(photo));
        }
    }
}
