package unnamed;

import android.hardware.Camera;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * The postview picture is not used: the JPEG one is.
 */
public class PostviewPictureCallback implements Camera.PictureCallback {

    private final RectPhoto photo;

    public PostviewPictureCallback(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
