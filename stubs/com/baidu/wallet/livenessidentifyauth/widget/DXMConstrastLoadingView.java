// Stand-in for the Baidu wallet liveness SDK's "comparing" spinner, placed where the screen puts it.
package com.baidu.wallet.livenessidentifyauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;

public class DXMConstrastLoadingView extends ProgressBar {

    public DXMConstrastLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the view so its top edge sits at the given window y (location[1]). */
    public void resetForUITweak(int[] location) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = location[1];
            setLayoutParams(params);
        }
    }

    public void setVisibleWithAnimation(int visibility) {
        setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            startAnimation(fadeIn);
        }
    }

    public void clearAnim() {
        clearAnimation();
        setVisibility(View.GONE);
    }
}
