package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * "Use" on the taken picture: it is saved and its path goes back to the upload screen.
 */
public class VerifyClickListener implements View.OnClickListener {

    private final RectPhoto photo;
    private final Bitmap bitmap;

    public VerifyClickListener(RectPhoto photo, Bitmap bitmap) {
        this.photo = photo;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        RectPhoto.getVerifyDialog(photo).dismiss();
        RectPhoto.setPicPath(photo, photo.saveBitmap(bitmap));
    }
}
