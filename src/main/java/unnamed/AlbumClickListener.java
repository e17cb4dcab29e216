package unnamed;

import android.view.View;

import com.baidu.finance.uploadidcard.RectPhoto;

/**
 * Picks the ID card picture from the album instead of the camera.
 */
public class AlbumClickListener implements View.OnClickListener {

    private final RectPhoto photo;

    public AlbumClickListener(RectPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        RectPhoto.openAlbum(photo);
    }
}
