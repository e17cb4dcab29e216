/*
 * Shared put operation through which the disk cache forwards bitmaps to its next store.
 */
package home.cards;

import android.graphics.Bitmap;

interface BitmapStore {

    public void put(String field, Bitmap bmp);
}
