// Stand-in for the Weibo SDK: Weibo cannot be reached from here, so a share reports failure to the activity it was made for.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
    }

    /** May be called off the main thread; the failure is reported on it. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onWbShareFail();
                }
            });
        }
    }

    /** No share ever waits for a result here, so there is nothing to hand on. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
    }
}
