/*
 * Displays a countdown as two-digit hours, minutes and seconds in three text views, driven by a
 * CountDownHelper whose onTick writes the digits and whose onFinish zeroes them and notifies the
 * listener. startCountDown records the end time on the elapsed-realtime clock. When the view is
 * detached the helper is cancelled, and on reattach it restarts with the time left, or finishes at
 * once if that time has passed. stopCountDown cancels without notifying.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

import java.util.Locale;

public class CounterDownText extends LinearLayout {

    private OnTimeEndListener listener;
    private TextView secondText;
    private TextView minuteText;
    private TextView hourText;
    // Elapsed-realtime end of the running countdown, 0 when none is running.
    private long endTime;

    private CountDownHelper countDownHelper = new CountDownHelper(1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // A tick that arrives while the view is hidden leaves the digits stale until the next
            // tick while visible.
            if (getVisibility() == VISIBLE) {
                // Example: 3,725,000 ms is 3725 s, giving 05 seconds, 62 % 60 = 02 minutes and 01
                // hour. Hours wrap at 24, so 25 hours shows 01.
                int sec = (int) (millisUntilFinished / 1000) % 60;
                int min = (int) ((millisUntilFinished / (60 * 1000)) % 60);
                int hour = (int) ((millisUntilFinished / (60 * 60 * 1000)) % 24);

                hourText.setText(String.format(Locale.ENGLISH, "%02d", hour));
                minuteText.setText(String.format(Locale.ENGLISH, "%02d", min));
                secondText.setText(String.format(Locale.ENGLISH, "%02d", sec));
            }
        }

        @Override
        public void onFinish() {
            // Clearing endTime keeps onAttachedToWindow from restarting a finished countdown.
            endTime = 0;
            resetText();
            if (listener != null) {
                listener.onTimeEnd();
            }
        }
    };

    private int type;

    public CounterDownText(Context context) {
        super(context);
        initView(null);
    }

    public CounterDownText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CounterDownText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, UiResources.Styleable.CounterDownText, 0, 0);
            type = a.getInt(UiResources.Styleable.CounterDownText_type, 0);
            a.recycle();
        }

        LayoutInflater.from(getContext()).inflate(UiResources.LayoutRes.common_time_limit, this);
        secondText = (TextView) findViewById(UiResources.Id.time_limit_second_text);
        minuteText = (TextView) findViewById(UiResources.Id.time_limit_minute_text);
        hourText = (TextView) findViewById(UiResources.Id.time_limit_hours_text);
        // type comes only from XML; 1 switches all three digit views to one fixed dark color.
        if (type == 1) {
            secondText.setTextColor(0xff394259);
            minuteText.setTextColor(0xff394259);
            hourText.setTextColor(0xff394259);
        }
    }

    private void resetText() {
        secondText.setText("00");
        hourText.setText("00");
        minuteText.setText("00");
    }

    public void stopCountDown() {
        countDownHelper.cancel();
        endTime = 0;
    }

    public void startCountDown(long remainTime) {
        // Cancelling first leaves a single countdown running; a zero or negative time shows
        // 00:00:00 without calling the listener.
        stopCountDown();
        if (remainTime > 0) {
            endTime = SystemClock.elapsedRealtime() + remainTime;
            countDownHelper.start(remainTime);
        } else {
            resetText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // endTime is kept on detach, so reattaching resumes from the same end point.
        countDownHelper.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime > 0) {
            long remaining = endTime - SystemClock.elapsedRealtime();
            countDownHelper.cancel();
            if (remaining > 0) {
                countDownHelper.start(remaining);
            } else {
                // Calling onFinish directly fires the listener for a countdown that ended while
                // the view was detached.
                countDownHelper.onFinish();
            }
        }
    }

    public void setOnTimeListener(OnTimeEndListener l) {
        listener = l;
    }


    public interface OnTimeEndListener {
        void onTimeEnd();
    }
}
