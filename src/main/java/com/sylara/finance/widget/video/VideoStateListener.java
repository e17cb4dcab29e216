package com.sylara.finance.widget.video;

/**
 * Hears when a video starts and when it plays to its end.
 */
public interface VideoStateListener {
    void onVideoStart();

    void onVideoEnd();
}
