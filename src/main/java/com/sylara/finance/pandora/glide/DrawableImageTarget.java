package com.sylara.finance.pandora.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows a drawable request in the image view, without the view's scale-type transformation.
 */
public class DrawableImageTarget extends DrawableImageViewTarget {

    public DrawableImageTarget(ImageView view) {
        super(view);
    }
}
