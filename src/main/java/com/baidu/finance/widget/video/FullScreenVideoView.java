/*
 * Fills whatever size its parent offers and passes playback completion and playback errors to an
 * optional IVideoController. The listeners are installed once from the constructor chain. The
 * controller can be attached or swapped later through setiVideoController, and events that arrive
 * while it is null are dropped.
 */
package com.baidu.finance.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView
{
    private IVideoController videoController;

    public FullScreenVideoView(Context context)
    {
        this(context, null);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setiVideoController(IVideoController videoController)
    {
        this.videoController = videoController;
    }

    private void init()
    {
        initListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize(0, spec) returns the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so the video's own aspect ratio plays no part in the measured size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    private void initListeners()
    {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                if (videoController != null) {
                    videoController.onPlayComplete();
                }
            }
        });

        setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                if (videoController != null)
                {
                    videoController.onPlayError();
                }
                // Returning false lets VideoView go on with its default error handling after the
                // controller has been told.
                return false;
            }
        });

    }

}
