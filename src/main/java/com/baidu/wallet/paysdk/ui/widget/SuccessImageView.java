/*
 * Plays a one-shot success animation of fifteen drawable frames named wallet_base_paysuccess_1 to
 * _15, 20 ms apart, then notifies a listener. startAnimation resets frameIndex, draws frame 1 and
 * posts message 1. The inner handler, which reads and writes the view's fields directly, advances
 * frames and finally posts message 2. Handling message 2 calls stopAnimation, which clears the
 * queue and fires the listener once.
 */
package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.apollon.utils.ResUtils;

public class SuccessImageView extends ImageView {
    public static final int SHOW_PAY_RESULT_DELAY = 500;
    private Context context;
    private int frameIndex = 1;
    private OnAnimationOverListener animationOverListener;
    private SuccessFrameHandler frameHandler;

    public interface OnAnimationOverListener {
        void onAnimationOver();
    }

    public SuccessImageView(Context context) {
        super(context);
        this.context = context;
        this.frameHandler = new SuccessFrameHandler();
        this.frameHandler.removeCallbacksAndMessages(null);
    }

    public SuccessImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        this.frameHandler = new SuccessFrameHandler();
        this.frameHandler.removeCallbacksAndMessages(null);
    }

    public void startAnimation(OnAnimationOverListener listener) {
        if (this.frameHandler == null) {
            this.frameHandler = new SuccessFrameHandler();
            this.frameHandler.removeCallbacksAndMessages(null);
        }
        // Clears ticks from any earlier run so a restart begins at frame 1; a listener from an
        // unfinished earlier run is replaced here without being called.
        this.frameHandler.removeCallbacksAndMessages(null);
        this.animationOverListener = listener;
        this.frameIndex = 1;
        setImageDrawable(ResUtils.getDrawable(this.context, getFrameResByIndex()));
        this.frameHandler.sendEmptyMessageDelayed(1, 20);
    }


    /**
     * Called both by the handler at the end and by outside code to cut the animation short; either
     * way the listener fires, then is cleared so a second call does not fire it again.
     */
    public void stopAnimation() {
        if (this.frameHandler != null) {
            this.frameHandler.removeCallbacksAndMessages(null);
            this.frameHandler = null;
        }
        if (this.animationOverListener != null) {
            this.animationOverListener.onAnimationOver();
            this.animationOverListener = null;
        }
    }

    private String getFrameResByIndex() {
        String res = "wallet_base_paysuccess_" + this.frameIndex;
        // Index 3 gives wallet_base_paysuccess_3; anything above 15 is clamped to frame 15.
        if (this.frameIndex > 15) {
            return "wallet_base_paysuccess_15";
        }
        return res;
    }

    // Message 1 advances a frame; after the last frame, message 2 ends the animation.
    private class SuccessFrameHandler extends Handler {
        SuccessFrameHandler() {
        }

        public void handleMessage(Message msg) {
            if (msg != null) {
                int workType = msg.what;
                if (workType == 1) {
                    Message m = Message.obtain();
                    if (SuccessImageView.this.frameIndex < 15) {
                        SuccessImageView.this.frameIndex++;
                        SuccessImageView.this.setImageDrawable(ResUtils.getDrawable(SuccessImageView.this.context, SuccessImageView.this.getFrameResByIndex()));
                        m.what = 1;
                    } else if (SuccessImageView.this.frameIndex == 15) {
                        SuccessImageView.this.setImageDrawable(ResUtils.getDrawable(SuccessImageView.this.context, SuccessImageView.this.getFrameResByIndex()));
                        m.what = 2;
                    }
                    sendMessageDelayed(m, 20);
                } else if (workType == 2) {
                    SuccessImageView.this.stopAnimation();
                }
            }
        }
    }
}
