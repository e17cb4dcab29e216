/*
 * Receives the VideoView's prepare, completion and error callbacks and reflects them in its
 * VideoPlayerView's shared fields and views. Preparing hides the cover and spinner, while
 * completion and errors return the view to its idle state.
 */
package com.baidu.finance.widget.videoplay;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import unnamed.Logger;

class VideoPlayListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    final VideoPlayerView playerView;

    VideoPlayListener(final VideoPlayerView videoPlayerView) {
        playerView = videoPlayerView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.log(VideoPlayerView.TAG, "MediaPlay onError called in main thread");
        }
        playerView.restore();
        Toast.makeText(playerView.getContext(), "无法播放该视频。", Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.log(VideoPlayerView.TAG, "MediaPlay onCompletion called in main thread");
        }
        // Zeroed so the next play() seeks to the start rather than the end.
        playerView.currentPos = 0;
        playerView.restore();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.log(VideoPlayerView.TAG, "MediaPlay onPrepared called in main thread");
        }
        // Once this is set, touches on the video toggle the controller, and play() no longer shows
        // the spinner.
        playerView.isPrepared = true;
        playerView.playCover.setVisibility(View.GONE);
        playerView.videoLoading.setVisibility(View.GONE);
    }
}
