package unnamed;

import android.graphics.Bitmap;

/**
 * A poster image kept for the carousels of the process, by name.
 */
public class ImageCell {

    private final String imageName;
    private final Bitmap bitmap;

    public ImageCell(String imageName, Bitmap bitmap) {
        this.imageName = imageName;
        this.bitmap = bitmap;
    }

    public String getImageName() {
        return imageName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
