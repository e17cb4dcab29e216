/*
 * Switches the hosting Activity between a portrait layout and a landscape full-screen layout when
 * the video controller reports a toggle. It resizes the player view to match, then passes the same
 * flag on to the owner's listener.
 */
package com.baidu.finance.widget.videoplay;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.LinearLayout;

class FullScreenControlListener implements VideoControllerView.FullScreenSwitchListener {
    final VideoPlayerView playerView;

    FullScreenControlListener(final VideoPlayerView videoPlayerView) {
        playerView = videoPlayerView;
    }

    @Override
    public void toggleFullScreen(boolean isFullScreen) {
        LinearLayout.LayoutParams layoutParams;
        // A true flag leads back to portrait at full width and the default height. setFlags with
        // mask FLAG_FULLSCREEN changes only that bit, and the value passed lacks it, so full
        // screen is cleared. Both branches need the player's context to be an Activity.
        if (isFullScreen) {
            ((Activity) playerView.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) playerView.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams = new LinearLayout.LayoutParams(playerView.screenWidth, playerView.defaultHeight);
            playerView.setLayoutParams(layoutParams);
        } else {
            ((Activity) playerView.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) playerView.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Screen height and width, both read at construction, are swapped to fit the landscape
            // request.
            layoutParams = new LinearLayout.LayoutParams(playerView.screenHeight, playerView.screenWidth);
            playerView.setLayoutParams(layoutParams);
        }
        // This runs after the resize and is skipped when no owner registered a listener.
        if (playerView.fullScreenSwitchListener != null) {
            playerView.fullScreenSwitchListener.toggleFullScreen(isFullScreen);
        }
    }
}
