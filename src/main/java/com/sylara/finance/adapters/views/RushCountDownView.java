package com.sylara.finance.adapters.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to a rush start as "HH:MM:SS", once a second, and tells its listener when it
 * reaches zero.
 */
public class RushCountDownView extends TextView {

    public interface CountDownListener {
        void onCountDownFinish();
    }

    private long endTime;
    private CountDownListener countDownListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remaining = endTime - System.currentTimeMillis();
            if (remaining <= 0) {
                setText(format(0));
                if (countDownListener != null) {
                    countDownListener.onCountDownFinish();
                }
                return;
            }
            setText(format(remaining));
            // The next tick falls on the next whole second of the remaining time.
            postDelayed(this, remaining % 1000 == 0 ? 1000 : remaining % 1000);
        }
    };

    public RushCountDownView(Context context) {
        super(context);
    }

    public RushCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RushCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down from remainingMillis, replacing any count already running.
     */
    public void setRemainingTime(long remainingMillis) {
        removeCallbacks(tick);
        endTime = System.currentTimeMillis() + remainingMillis;
        tick.run();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Stops the count and shows no time, for a start time that could not be read.
     */
    public void showNoTime() {
        removeCallbacks(tick);
        setText("--:--:--");
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private static String format(long millis) {
        // Rounded up, so the last second shows 00:00:01 rather than 00:00:00.
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
