/*
 * Builds a full-screen dialog with no title and a transparent, undimmed background that the user
 * can dismiss.
 */
package com.baidu.finance.mine.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import gpt.AppResources;

public class FloatDialog extends Dialog {

    public FloatDialog(Context context) {
        super(context, android.R.style.Theme);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        setOwnerActivity((Activity) context);
        final Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(AppResources.drawable.transparent);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        setCancelable(true);
    }

    /**
     * Skips all of the window setup above and uses the given theme as it is.
     */
    public FloatDialog(Context context, int theme) {
        super(context, theme);
    }
}
