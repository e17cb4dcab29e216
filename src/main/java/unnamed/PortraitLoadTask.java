/*
 * Fetches and decodes an image from the first URL passed to execute, on a background thread. On
 * the main thread the result is stored as the app-wide portrait and shown in the given view, or in
 * the fragment's photo view when no view was given.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.baidu.finance.ui.personal.PersonalFragment;
import com.sylara.finance.FinanceApplication;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the portrait at the given address into the page's photo (or the given view) and keeps it
 * for the app.
 */
public class PortraitLoadTask extends AsyncTask<String, Void, Bitmap> {

    private final PersonalFragment fragment;
    private final ImageView target;

    public PortraitLoadTask(PersonalFragment fragment, ImageView target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Any failure, such as a bad URL, an I/O error or data that can't be decoded, yields null.
        // The stream is closed by try-with-resources in every case.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed load leaves both the stored portrait and the view unchanged.
        if (bitmap == null) {
            return;
        }
        FinanceApplication.mPortraitBitmap = bitmap;
        ImageView view = target != null ? target : PersonalFragment.getPhotoView(fragment);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
