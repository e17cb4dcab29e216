// Stand-in for the Baidu wallet liveness SDK's success mark: fades in, then tells the listener.
package com.baidu.wallet.livenessidentifyauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class DXMWhiteSuccView extends ImageView {

    public DXMWhiteSuccView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startOkAnimation(final OkAnimationListener listener) {
        setVisibility(VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onOkAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(fadeIn);
    }

    public interface OkAnimationListener {

        void onOkAnimationEnd();
    }
}
