package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sylara.finance.widget.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel of the legacy pickers (provinces and cities, questions): the app's wheel with the
 * pickers' calls, and listeners told when the wheel settles on a row.
 */
public class WheelView extends com.sylara.finance.widget.wheelview.widget.WheelView<String, Object> {

    /**
     * Told when the current row changes.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    /**
     * Told when the wheel has stopped on a row.
     */
    public interface OnWheelScrollListener {
        void onScrollingFinished(WheelView wheel);
    }

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private boolean silent;
    private boolean programmatic;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibleItems(int count) {
        setWheelSize(count);
    }

    /**
     * New rows keep the current row where they can; no listener is told.
     */
    public void setViewAdapter(BaseWheelAdapter<String> adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        int position = getCurrentPosition();
        silent = true;
        try {
            setWheelAdapter(adapter);
            setWheelData(items);
            setSelection(Math.max(0, Math.min(position, items.size() - 1)));
        } finally {
            silent = false;
        }
    }

    /**
     * Tells the changing listeners when the row changes; the scrolling ones hear only of the
     * user's scrolls.
     */
    public void setCurrentItem(int index) {
        programmatic = true;
        try {
            setSelection(index);
        } finally {
            programmatic = false;
        }
    }

    public int getCurrentItem() {
        return getCurrentPosition();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onPositionSet(int oldPosition, int newPosition) {
        if (silent) {
            return;
        }
        if (oldPosition != newPosition) {
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, oldPosition, newPosition);
            }
        }
        if (!programmatic) {
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
