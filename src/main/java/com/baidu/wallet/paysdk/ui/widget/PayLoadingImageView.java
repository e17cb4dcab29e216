/*
 * Shows a looping loading animation by swapping in drawable frames named wallet_cashdesk_loading_1
 * to _21. startAnimation draws frame 1 and posts message 3. The nested handler then advances
 * mCurrentFrameIndex, redraws and reposts message 3 every 40 ms until stopAnimation clears its
 * queue. mCurrentFrameIndex is the state shared between view and handler, and getFrameResByIndex
 * turns it into the resource name.
 */
package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.apollon.utils.ResUtils;

import java.lang.ref.WeakReference;

public class PayLoadingImageView extends ImageView {
    public int mCurrentFrameIndex = 1;
    public Context mContext;
    private PayLoadingFrameHandler frameHandler;

    // Advances the loading frames every 40 ms; frame 21 wraps back to frame 1.
    private static class PayLoadingFrameHandler extends Handler {
        /**
         * Held weakly so that a delayed message waiting in the queue does not keep the view alive;
         * once the view is collected, get() returns null and the loop ends without reposting.
         */
        WeakReference<PayLoadingImageView> viewRef;

        public PayLoadingFrameHandler(WeakReference<PayLoadingImageView> view) {
            this.viewRef = view;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (msg != null && this.viewRef.get() != null) {
                if (msg.what == 3) {
                    Message message = Message.obtain();
                    message.what = 3;
                    // Worked sequence: indices 1, 2, ..., 21 are drawn, then at 21 the index
                    // resets to 1 and the next tick increments it to 2, so later cycles run 2
                    // through 21.
                    if (this.viewRef.get().mCurrentFrameIndex < 21) {
                        this.viewRef.get().mCurrentFrameIndex++;
                        this.viewRef.get().setImageDrawable(ResUtils.getDrawable(this.viewRef.get().mContext, this.viewRef.get().getFrameResByIndex()));
                    } else if (this.viewRef.get().mCurrentFrameIndex == 21) {
                        this.viewRef.get().setImageDrawable(ResUtils.getDrawable(this.viewRef.get().mContext, this.viewRef.get().getFrameResByIndex()));
                        this.viewRef.get().mCurrentFrameIndex = 1;
                    }
                    sendMessageDelayed(message, 40);
                } else if (msg.what == 4) {
                    this.viewRef.get().stopAnimation();
                }
            }
        }
    }

    public PayLoadingImageView(Context cx) {
        super(cx.getApplicationContext());
        this.mContext = cx.getApplicationContext();
        this.frameHandler = new PayLoadingFrameHandler(new WeakReference(this));
        this.frameHandler.removeCallbacksAndMessages(null);
    }

    public PayLoadingImageView(Context cx, AttributeSet attr) {
        super(cx.getApplicationContext(), attr);
        this.mContext = cx.getApplicationContext();
        this.frameHandler = new PayLoadingFrameHandler(new WeakReference(this));
        this.frameHandler.removeCallbacksAndMessages(null);
    }

    public void startAnimation() {
        if (this.frameHandler == null) {
            this.frameHandler = new PayLoadingFrameHandler(new WeakReference(this));
            this.frameHandler.removeCallbacksAndMessages(null);
        }
        this.mCurrentFrameIndex = 1;
        setImageDrawable(ResUtils.getDrawable(this.mContext, getFrameResByIndex()));
        // Dropping any queued tick first keeps a repeated start from running two loops at once,
        // which would double the frame rate.
        this.frameHandler.removeMessages(3);
        this.frameHandler.sendEmptyMessageDelayed(3, 40);
    }

    public void stopAnimation() {
        if (this.frameHandler != null) {
            this.frameHandler.removeCallbacksAndMessages(null);
            this.frameHandler = null;
        }
    }

    /**
     * Builds the frame name from the current index, e.g. 7 gives wallet_cashdesk_loading_7; any
     * index above 21 is clamped to frame 21.
     */
    private String getFrameResByIndex() {
        String res = "wallet_cashdesk_loading_" + this.mCurrentFrameIndex;
        if (this.mCurrentFrameIndex > 21) {
            return "wallet_cashdesk_loading_21";
        }
        return res;
    }
}
