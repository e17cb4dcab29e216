/*
 * Builds a horizontal bar of two buttons pinned to the bottom of a frame that the caller stacks
 * over a video. The pause button drives the MediaPlayerControl given in setMediaPlayer. Visibility
 * alone shows and hides the whole overlay. The full-screen flag lives only here and flips after
 * each notification of the switch listener.
 */
package com.baidu.finance.widget.videoplay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;

/**
 * The controls laid over a video: play or pause, and full screen. Shown and hidden by taps on the
 * video; the full-screen button tells the listener the state it leaves.
 */
public class VideoControllerView extends FrameLayout {

    public interface FullScreenSwitchListener {
        void toggleFullScreen(boolean isFullScreen);
    }

    /**
     * Must be set before the pause button is tapped, because its click handler calls the player
     * without a null check.
     */
    private MediaController.MediaPlayerControl player;
    private FullScreenSwitchListener fullScreenSwitchListener;
    /**
     * Starts false and changes only in doToggleFullscreen; it does not read the window's real
     * state.
     */
    private boolean fullScreen;
    private final Button pauseButton;

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        pauseButton = new Button(context);
        pauseButton.setText("暂停");
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the action from the player's live state rather than the button text. The
                // label is set to "播放" after pausing and back to "暂停" after starting.
                if (player.isPlaying()) {
                    player.pause();
                    pauseButton.setText("播放");
                } else {
                    player.start();
                    pauseButton.setText("暂停");
                }
            }
        });
        Button fullScreenButton = new Button(context);
        fullScreenButton.setText("全屏");
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doToggleFullscreen();
            }
        });
        bar.addView(pauseButton);
        bar.addView(fullScreenButton);
        // Gravity BOTTOM keeps the bar at the foot of the frame, which itself fills the anchor.
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    /**
     * Adds this view to the anchor at full size. A second call throws, because Android refuses to
     * add a view that already has a parent.
     */
    public void setAnchorView(ViewGroup anchor) {
        anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMediaPlayerFullScreenSwitchListener(FullScreenSwitchListener listener) {
        this.fullScreenSwitchListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showOrHide() {
        // Any state other than VISIBLE, INVISIBLE included, leads to show().
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void doToggleFullscreen() {
        if (fullScreenSwitchListener != null) {
            // The listener gets the state being left, and the flag flips afterwards. Starting from
            // false, the first tap passes false and leaves fullScreen true. The flag flips even
            // with no listener set.
            fullScreenSwitchListener.toggleFullScreen(fullScreen);
        }
        fullScreen = !fullScreen;
    }
}
