package unnamed;

import android.hardware.Camera;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * The moment of capture: the preview stops, so the taken picture is what the user sees.
 */
public class ShutterListener implements Camera.ShutterCallback {

    private final RectPhoto photo;

    public ShutterListener(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onShutter() {
        RectPhoto.setPreviewing(photo, false);
    }
}
