/*
 * Handles the autofocus callback of RectPhoto's camera. Once focusing ends, it takes the picture
 * with the four callbacks RectPhoto holds, without checking the success flag, so an unfocused
 * attempt still shoots.
 */
package unnamed;

import android.hardware.Camera;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * Focus done (or given up): the picture is taken.
 */
public class AutoFocusListener implements Camera.AutoFocusCallback {

    private final RectPhoto photo;

    public AutoFocusListener(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        camera.takePicture(photo.shutterCallback, photo.rawCallback, photo.postviewCallback, photo.jpegCallback);
    }
}
