/*
 * Hosts a VideoView with a play icon, a cover image, a loading spinner and a floating controller,
 * and plays a video from a URL. play() attaches a shared VideoPlayListener and starts from
 * currentPos. The listener and onPause() report back through isPrepared, currentPos and restore(),
 * which puts every control back into its idle state. Full-screen switching goes through the
 * controller, whose callback resizes this view. The back key leaves full screen before it is
 * passed on.
 */
package com.baidu.finance.widget.videoplay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;

import unnamed.Logger;

public class VideoPlayerView extends FrameLayout {
    static String TAG = "VideoPlayerView";

    private VideoView videoView;
    ImageView playIcon;
    ImageView playCover;
    ProgressBar videoLoading;
    VideoControllerView controllerView;

    private Uri videoUri;
    /**
     * Playback position in milliseconds, saved by onPause() and zeroed on completion; play() seeks
     * to it.
     */
    int currentPos;
    Context context;
    /**
     * Pixel height used outside full screen; the screen sizes beside it are read once at
     * construction and never refreshed.
     */
    int defaultHeight;
    int screenHeight;
    int screenWidth;

    private VideoPlayListener playListener = new VideoPlayListener(this);

    /**
     * True from onPrepared until restore(); gates controller toggling and the loading spinner.
     */
    boolean isPrepared;

    /**
     * The owner's listener, told after this view has resized itself for a switch; it may stay
     * null.
     */
    VideoControllerView.FullScreenSwitchListener fullScreenSwitchListener;

    public VideoPlayerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_player_layout, this);

        initView(context);

        this.context = context;
        defaultHeight = getResources().getDimensionPixelOffset(R.dimen.video_view_height);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_player_layout, this);

        initView(context);

        this.context = context;
        defaultHeight = getResources().getDimensionPixelOffset(R.dimen.video_view_height);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    private void initView(Context context) {
        videoView = (VideoView) findViewById(R.id.video_view);
        controllerView = new VideoControllerView(context);
        controllerView.setMediaPlayer(videoView);
        controllerView.setAnchorView(this);
        controllerView.setMediaPlayerFullScreenSwitchListener(new FullScreenControlListener(this));
        // The controller starts hidden and is shown by a touch once prepared, or by the back key
        // in full screen.
        controllerView.hide();
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isPrepared) {
                    controllerView.showOrHide();
                }
                // Returning false leaves the touch unconsumed, so the VideoView still handles it.
                return false;
            }
        });

        playIcon = (ImageView) findViewById(R.id.play_icon);
        playCover = (ImageView) findViewById(R.id.play_cover);
        videoLoading = (ProgressBar) findViewById(R.id.video_loading);

        playIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                playIcon.setVisibility(View.GONE);
                play();
            }
        });
    }

    public void setCover(String coverUrl) {
        // An empty URL keeps whatever cover is already shown; otherwise the default cover stands
        // in both while loading and on failure.
        if (!TextUtils.isEmpty(coverUrl)) {
            CmsManager.getInstance().getImageLoader()
                    .get(coverUrl,
                            ImageLoader.getImageListener(playCover, R.drawable.icon_default_video_cover, R.drawable.icon_default_video_cover));
        }
    }

    public void setVideoData(String videoUrl, boolean needAutoStart) {
        // An empty URL leaves the previous URI in place, so auto-start replays an older video, or
        // shows the empty-address toast if none was ever set.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoUri = Uri.parse(videoUrl);
        }
        if (needAutoStart) {
            play();
        }
    }

    public void play() {
        if (videoUri == null) {
            Toast.makeText(context, "视频地址为空", Toast.LENGTH_SHORT).show();
        } else {
            playIcon.setVisibility(View.GONE);
            // Listeners are attached on each play because onPause() detaches them.
            videoView.setOnPreparedListener(playListener);
            videoView.setOnCompletionListener(playListener);
            videoView.setOnErrorListener(playListener);
            try {
                videoView.setVideoURI(videoUri);
                // Seeking before start resumes from the position saved by onPause(), or from 0 on
                // first play and after completion.
                videoView.seekTo(currentPos);
                videoView.requestFocus();
                videoView.start();
            } catch (Exception e) {
            }
            if (!isPrepared) {
                videoLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    public void pause() {
        try {
            videoView.pause();
        } catch (Exception e) {
        }
    }

    public void suspend() {
        try {
            videoView.suspend();
        } catch (Exception e) {
        }
    }

    public void resume() {
        try {
            videoView.resume();
        } catch (Exception e) {
        }
    }
    public void onResume() {
    }

    public void onPause() {
        try {
            // The position is read before stopPlayback, which releases the player and would lose
            // it.
            currentPos = videoView.getCurrentPosition();
            videoView.stopPlayback();
            // With listeners set to null, callbacks from the stopped player no longer reach
            // VideoPlayListener.
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            restore();
        } catch (Exception e) {
        }
    }

    final void restore() {
        // Clearing isPrepared makes the next play() show the spinner again and stops touches from
        // toggling the controller.
        isPrepared = false;
        playIcon.setVisibility(View.VISIBLE);
        playCover.setVisibility(View.VISIBLE);
        videoLoading.setVisibility(View.GONE);
        controllerView.hide();
        // Asks the controller to toggle back out of full screen, so an error, completion or pause
        // ends in the normal layout.
        if (controllerView.isFullScreen()) {
            controllerView.doToggleFullscreen();
        }
    }

    public void setFullScreenSwitchListener(VideoControllerView.FullScreenSwitchListener fullScreenSwitchListener) {
        this.fullScreenSwitchListener = fullScreenSwitchListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDispatched = false;
        // Only the key-down of back is intercepted; the matching key-up still goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // back key leaves full screen instead of being passed on
            if (controllerView.isFullScreen()) {
                Logger.log(TAG, "dispatchKeyEvent down start" + System.currentTimeMillis());
                controllerView.doToggleFullscreen();
                controllerView.show();
                // Reporting the event as handled keeps it from being passed further.
                isDispatched = true;
                Logger.log(TAG, "dispatchKeyEvent down end" + System.currentTimeMillis());
            } else {
                isDispatched = super.dispatchKeyEvent(event);
            }
        } else {
            isDispatched = super.dispatchKeyEvent(event);
        }
        return isDispatched;
    }

    public void destroy() {
        try {
            // Unlike onPause(), this saves no position and leaves the listeners attached.
            videoView.stopPlayback();
        } catch (Exception e) {
        }
    }

}
