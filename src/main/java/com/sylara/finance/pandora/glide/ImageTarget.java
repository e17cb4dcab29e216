package com.sylara.finance.pandora.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows a bitmap request in the image view, without the view's scale-type transformation.
 */
public class ImageTarget extends BitmapImageViewTarget {

    public ImageTarget(ImageView view) {
        super(view);
    }
}
