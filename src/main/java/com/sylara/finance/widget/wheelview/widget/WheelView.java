package com.sylara.finance.widget.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylara.finance.widget.wheelview.adapter.BaseWheelAdapter;

import java.util.List;
import java.util.Map;

/**
 * A list of entries that scrolls like a wheel: it shows wheelSize rows and the row in the middle
 * is the current one. Scrolling ends with a row snapped to the middle. A wheel can be linked to a
 * second one whose entries follow its current entry.
 *
 * @param <T> entry type of this wheel
 * @param <L> entry type of the linked wheel
 */
public class WheelView<T, L> extends ListView {

    /**
     * Holo draws two divider lines around the middle row.
     */
    public enum Skin {
        None, Holo
    }

    /**
     * Colours in ARGB, text sizes in sp, divider width in pixels. The middle row uses the
     * selected values; the others the plain ones.
     */
    public static class WheelViewStyle {
        public int dividerColor = Color.LTGRAY;
        public int dividerWidth = 1;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 14;
        public int selectedTextSize = 16;
        public float textAlpha = 1f;
        public boolean selectedTextBold;
    }

    private final Paint dividerPaint = new Paint();
    private BaseWheelAdapter<T> wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private int wheelSize = 3;
    private int itemHeight;
    private int currentPosition;
    private boolean clickToPosition;
    private boolean dataReplaced;
    private WheelView<L, ?> linkedWheel;
    private Map<T, List<L>> linkedData;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setClipToPadding(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToMiddle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshRows();
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            if (clickToPosition) {
                smoothScrollBy(view.getTop() - middleTop(), 200);
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refreshRows();
    }

    public void setClickToPosition(boolean clickToPosition) {
        this.clickToPosition = clickToPosition;
    }

    /**
     * Number of rows shown; an even number is made odd, so there is a middle row.
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        requestLayout();
    }

    /**
     * Replaces the entries and puts the first in the middle.
     */
    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
        measureItemHeight();
        dataReplaced = true;
        setSelection(0);
    }

    /**
     * The linked wheel shows the entries that the linked data gives for this wheel's current
     * entry.
     */
    public void linkWheel(WheelView<L, ?> wheel) {
        linkedWheel = wheel;
    }

    public void setLinkedData(Map<T, List<L>> linkedData) {
        this.linkedData = linkedData;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Puts the entry in the middle row at once.
     */
    @Override
    public void setSelection(int position) {
        setCurrentPosition(position);
        setSelectionFromTop(position, middleTop());
        refreshRows();
    }

    private void setCurrentPosition(int position) {
        boolean changed = position != currentPosition || dataReplaced;
        dataReplaced = false;
        int oldPosition = currentPosition;
        currentPosition = position;
        onPositionSet(oldPosition, position);
        if (linkedWheel != null && linkedData != null && wheelAdapter != null
                && position >= 0 && position < wheelAdapter.getCount()
                && (changed || linkedWheel.wheelAdapter.getCount() == 0)) {
            linkedWheel.setWheelData(linkedData.get(wheelAdapter.getItem(position)));
        }
    }

    /**
     * Called each time the wheel settles on a row, also when it is the row it had.
     */
    protected void onPositionSet(int oldPosition, int newPosition) {
    }

    private int middleTop() {
        return itemHeight * (wheelSize / 2);
    }

    private void measureItemHeight() {
        if (wheelAdapter == null || wheelAdapter.getCount() == 0) {
            return;
        }
        View row = wheelAdapter.getView(0, null, this);
        if (row.getLayoutParams() != null && row.getLayoutParams().height > 0) {
            itemHeight = row.getLayoutParams().height;
        } else {
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
        }
        setPadding(getPaddingLeft(), middleTop(), getPaddingRight(), middleTop());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Scrolls the row nearest the middle into it, then makes it the current one.
     */
    private void snapToMiddle() {
        int middle = middleTop();
        View nearest = null;
        int nearestPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || Math.abs(child.getTop() - middle) < Math.abs(nearest.getTop() - middle)) {
                nearest = child;
                nearestPosition = getFirstVisiblePosition() + i;
            }
        }
        if (nearest == null) {
            return;
        }
        int offset = nearest.getTop() - middle;
        if (offset != 0) {
            smoothScrollBy(offset, 200);
        } else {
            setCurrentPosition(nearestPosition);
            refreshRows();
        }
    }

    /**
     * Styles the visible rows: the one in the middle as selected.
     */
    private void refreshRows() {
        int middle = middleTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            boolean selected = Math.abs(child.getTop() - middle) < Math.max(1, itemHeight / 2);
            TextView text = (TextView) child;
            text.setTextColor(selected ? style.selectedTextColor : style.textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
            text.setAlpha(selected ? 1f : style.textAlpha);
            text.setTypeface(selected && style.selectedTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo && itemHeight > 0) {
            dividerPaint.setColor(style.dividerColor);
            int top = middleTop();
            canvas.drawRect(0, top, getWidth(), top + style.dividerWidth, dividerPaint);
            canvas.drawRect(0, top + itemHeight - style.dividerWidth, getWidth(), top + itemHeight, dividerPaint);
        }
    }
}
