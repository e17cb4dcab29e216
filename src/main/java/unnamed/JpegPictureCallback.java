package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * The taken picture is cut to the frame and offered to the user to use or to take again.
 */
public class JpegPictureCallback implements Camera.PictureCallback {

    private final RectPhoto photo;

    public JpegPictureCallback(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        RectPhoto.haltPreview(photo);
        Bitmap taken = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (taken == null) {
            RectPhoto.reportCameraError(photo);
            return;
        }
        RectPhoto.setBitmap(photo, taken);
        photo.cropBitmap(taken);
        RectPhoto.getHandler(photo).sendEmptyMessage(PhotoHandler.MSG_VERIFY);
    }
}
