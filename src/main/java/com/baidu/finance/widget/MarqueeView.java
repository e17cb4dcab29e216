/*
 * ViewFlipper that builds one child per adapter item and cycles through them on a timer with
 * marquee in and out animations. Attributes set the flip interval and, when present, an animation
 * duration that overrides the animation resources. refreshViews tags each child with its adapter
 * index; startMarquee then applies animations and flips only when there is more than one item, and
 * each showNext reports the index of the newly shown child to the listener.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.ViewFlipper;

import com.baidu.finance.ui.UiResources;

public class MarqueeView extends ViewFlipper {

    private Context context;

    // 每条滚动的间隔
    private int interval = 5000;
    /**
     * True only when the duration attribute is set; otherwise the animation resources keep their
     * own durations.
     */
    private boolean useAnimDuration = false;
    // 动画执行时间
    private int animDuration = 500;

    private Adapter adapter;

    private ShowNextListener listener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShowNextListener getMarqueeViewListener() {
        return listener;
    }

    public void setMarqueeViewListener(ShowNextListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        TypedArray attributesArray =
                getContext().obtainStyledAttributes(attrs, UiResources.Styleable.MarqueeViewStyle, defStyle, 0);
        interval = attributesArray.getInteger(UiResources.Styleable.MarqueeViewStyle_mvInterval, interval);
        useAnimDuration = attributesArray.hasValue(UiResources.Styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = attributesArray.getInteger(UiResources.Styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        attributesArray.recycle();

        setFlipInterval(interval);
    }

    @Override
    public void showNext() {
        // The listener is called after the flip, so getPosition reports the child now shown.
        super.showNext();
        if (listener != null)
            listener.showNext(getPosition());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 如果没有adapter或数据数量为0，则不启动
     * 如果数据数量为1，则不进行滚动动画
     * 否则直接启动
     *
     * @return 返回true表示启动成功，false表示没有数据，没有启动
     */
    public boolean startMarquee() {
        if (adapter != null && adapter.getCount() != 0) {
            setAnimations();
            if (adapter.getCount() > 1)
                startFlipping();
            else
                stopFlipping();
            return true;
        } else {
            return false;
        }
    }

    private void setAnimations() {
        clearAnimation();
        Animation inAnim = AnimationUtils.loadAnimation(context, UiResources.Anim.anim_marquee_in);
        if (useAnimDuration) {
            inAnim.setDuration(animDuration);
        }
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(context, UiResources.Anim.anim_marquee_out);
        if (useAnimDuration) {
            outAnim.setDuration(animDuration);
        }
        setOutAnimation(outAnim);
    }

    /**
     * Relies on the Integer index tag set in refreshViews; a child added another way has no such
     * tag, and with no children there is no current view.
     */
    public int getPosition() {
        return (Integer) getCurrentView().getTag();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        refreshViews();
    }

    /**
     * Rebuilds every child from the adapter without recycling views; it does not watch the
     * adapter, so data changes need another call here or to setAdapter, followed by startMarquee.
     */
    public void refreshViews() {
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, null, this);
                view.setTag(i);
                addView(view);
            }
        }
    }

    public interface ShowNextListener {
        void showNext(int position);
    }
}
