// Stand-in for the Baidu feedback SDK: its server cannot be had; nothing is held, so there is nothing to release.
package com.baidu.feedback.sdk.android.api;

public class FeedbackAPI {

    private static final FeedbackAPI INSTANCE = new FeedbackAPI();

    public static FeedbackAPI getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
