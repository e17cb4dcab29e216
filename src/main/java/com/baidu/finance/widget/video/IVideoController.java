package com.baidu.finance.widget.video;

/**
 * Told by FullScreenVideoView when its video ends or fails.
 */
public interface IVideoController {

    void onPlayComplete();

    void onPlayError();
}
