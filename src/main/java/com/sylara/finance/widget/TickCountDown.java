package com.sylara.finance.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread whose length is given at each start: onTick comes once right away
 * and then every interval with the time left, and onFinish when the time is up.
 */
public abstract class TickCountDown {
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft);
            // The next tick comes on the interval, or when the time is up if that is sooner.
            handler.postDelayed(this, Math.min(intervalMillis, millisLeft));
        }
    };

    public TickCountDown(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * Starts counting down millisInFuture, replacing a countdown already running.
     */
    public void start(long millisInFuture) {
        cancel();
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        tick.run();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
