/*
 * Shows a countdown as hours, minutes and seconds in three inflated text fields, refreshed from
 * the callbacks of a TickCountDown. start stores the end time on the elapsed-realtime clock before
 * running the timer. Detaching stops the timer but keeps that end, and reattaching resumes with
 * the time left or finishes at once. Finishing zeroes the fields, clears the end and calls the
 * listener's onTimeEnd, while cancel stops the timer and clears the end so nothing resumes.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import home.cards.R;

import java.util.Locale;

/**
 * 倒计时控件，以 时:分:秒 显示剩余时间
 */
public class CounterDownText extends LinearLayout {

    private TextView secondText;
    private TextView minuteText;
    private TextView hourText;

    private TimeEndListener timeListener;
    private int type;
    // Elapsed-realtime end of the running countdown, 0 when none is running.
    private long endTime;

    private TickCountDown timer = new TickCountDown(1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // While the view is not VISIBLE, ticks leave the fields unchanged.
            if (CounterDownText.this.getVisibility() != VISIBLE) {
                return;
            }

            // Hours wrap at 24, so 90,061,000 ms (25 h 1 min 1 s) shows as 01:01:01.
            int second = (int) (millisUntilFinished / 1000) % 60;
            int minute = (int) (millisUntilFinished / (1000 * 60) % 60);
            int hour = (int) (millisUntilFinished / (1000 * 60 * 60) % 24);

            hourText.setText(String.format(Locale.ENGLISH, "%02d", hour));
            minuteText.setText(String.format(Locale.ENGLISH, "%02d", minute));
            secondText.setText(String.format(Locale.ENGLISH, "%02d", second));
        }

        @Override
        public void onFinish() {
            // Cleared so a later reattach does not restart a finished countdown.
            endTime = 0;
            CounterDownText.this.resetText();
            if (timeListener != null) {
                timeListener.onTimeEnd();
            }
        }
    };

    public void cancel() {
        timer.cancel();
        // Clearing the end keeps onAttachedToWindow from resuming a canceled countdown.
        endTime = 0;
    }

    public CounterDownText(Context context) {
        super(context);
        init(null);
    }

    public CounterDownText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CounterDownText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CounterDownText, 0, 0);
            type = ta.getInt(R.styleable.CounterDownText_type, 0);
            ta.recycle();
        }
        LayoutInflater.from(getContext()).inflate(R.layout.common_time_limit, this);
        secondText = (TextView) findViewById(R.id.time_limit_second_text);
        minuteText = (TextView) findViewById(R.id.time_limit_minute_text);
        hourText = (TextView) findViewById(R.id.time_limit_hours_text);

        // A type of 1 colors all three fields brand red, and any other value keeps the layout's
        // colors.
        if (type == 1) {
            int color = getContext().getResources().getColor(R.color.color_brand_red);
            secondText.setTextColor(color);
            minuteText.setTextColor(color);
            hourText.setTextColor(color);
        }
    }

    private void resetText() {
        secondText.setText("00");
        hourText.setText("00");
        minuteText.setText("00");
    }

    public void start(long millisInFuture) {
        // Stops any running countdown first, so only one runs at a time.
        cancel();
        // Zero or negative durations only show 00:00:00, without running the timer or calling the
        // listener.
        if (millisInFuture > 0) {
            // For example, start(10000) at elapsed time 5000 stores 15000, and reattaching at
            // 12000 resumes with 3000 left.
            endTime = SystemClock.elapsedRealtime() + millisInFuture;
            timer.start(millisInFuture);
        } else {
            this.resetText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // endTime stays set so that onAttachedToWindow can resume the countdown.
        timer.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime > 0) {
            long remaining = endTime - SystemClock.elapsedRealtime();
            timer.cancel();
            if (remaining > 0) {
                timer.start(remaining);
            } else {
                // When the end passed while detached, this finishes at once, zeroing the fields
                // and notifying the listener.
                timer.onFinish();
            }
        }
    }

    public void setOnTimeListener(TimeEndListener listener) {
        timeListener = listener;
    }

    public interface TimeEndListener {
        void onTimeStart();

        void onTimeEnd();
    }
}
