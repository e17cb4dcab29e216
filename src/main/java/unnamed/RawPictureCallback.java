package unnamed;

import android.hardware.Camera;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * The uncompressed picture is not used: the JPEG one is.
 */
public class RawPictureCallback implements Camera.PictureCallback {

    private final RectPhoto photo;

    public RawPictureCallback(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
