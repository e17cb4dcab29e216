package com.sylara.finance.common.webview.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the stack of web pages of a web screen, one over the other; the last added is on top.
 */
public class FNWebContainer extends FrameLayout {

    public FNWebContainer(Context context) {
        super(context);
    }

    public FNWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
