package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows a picture from the network in an image view through Glide; the placeholder (when not -1)
 * shows while it loads and when it fails.
 */
public class GlideImageLoader {

    public static void displayImage(ImageView view, String url, int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != -1) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }
}
