/*
 * Limits a SeekBar to the steps 0 to 4 and reports each progress change to a range listener with
 * the same step as both ends.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar over the whole steps 0 to 4; the listener gets the chosen step as both ends of the
 * range.
 */
public class RangeSeekBar extends SeekBar {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A maximum of 4 gives five positions, 0 through 4.
        setMax(4);
    }

    public void setOnRangeChangedListener(final OnRangeChangedListener listener) {
        // Replaces any seek bar listener set before.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The int step becomes both floats, e.g. step 3 is reported as 3.0 to 3.0.
                listener.onRangeChanged(RangeSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
