/*
 * Toggles the camera flash on a button tap. It reads the camera and its parameters out of the
 * given RectPhoto, flips the flash mode and writes the parameters back. It then swaps the button's
 * background to match; with no camera or no parameters the tap does nothing.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * Turns the flash on or off.
 */
public class FlashClickListener implements View.OnClickListener {

    private final RectPhoto photo;

    public FlashClickListener(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        Camera camera = RectPhoto.getCamera(photo);
        Camera.Parameters params = RectPhoto.getCameraParams(photo);
        if (camera == null || params == null) {
            return;
        }
        // Any mode other than on counts as off, a null mode included, so the tap turns the flash
        // on.
        boolean on = !Camera.Parameters.FLASH_MODE_ON.equals(params.getFlashMode());
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        RectPhoto.getFlashButton(photo).setBackgroundResource(
                on ? R.drawable.splash_light_open : R.drawable.splash_light_closed);
    }
}
