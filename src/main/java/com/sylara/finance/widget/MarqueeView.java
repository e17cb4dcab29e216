/*
 * ViewFlipper that builds one child per adapter item and flips through them on a timer with in and
 * out animations. setAdapter or refreshViews rebuilds the children, tagging each one with its
 * adapter index. startMarquee then applies the animations and starts or stops flipping. Each
 * showNext reports the index of the new current child to the ShowNextListener.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.ViewFlipper;

import com.baidu.finance.R;

/**
 * 滚动展示的控件
 * 当Item不足二条的时候会停止滚动动画
 * 
 */
public class MarqueeView extends ViewFlipper {
	/**
	 * Set only when the attribute is present in XML; otherwise the animation resources keep their
	 * own durations.
	 */
	private boolean hasAnimDuration = false;
	/**
	 * Milliseconds between flips; the XML attribute replaces the default of 5000 when given.
	 */
	private int interval = 5000;
	private int animDuration = 500;
	private Context context;

	private android.widget.Adapter adapter;

	public interface ShowNextListener {
		public void showNext(int position);
	}

	private MarqueeView.ShowNextListener marqueeListener;

	public MarqueeView.ShowNextListener getMarqueeViewListener() {
		return marqueeListener;
	}

	public void setMarqueeViewListener(MarqueeView.ShowNextListener marqueeViewListener) {
		this.marqueeListener = marqueeViewListener;
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle,
				defStyle, 0);
		interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
		hasAnimDuration = a.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
		animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
		a.recycle();
		setFlipInterval(interval);
	}

	@Override
	public void showNext() {
		// ViewFlipper's timer also calls showNext, so the listener hears about automatic flips as
		// well as direct calls.
		super.showNext();
		if (marqueeListener != null) {
			marqueeListener.showNext(getPosition());
		}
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
	 * 启动MarqueeView
	 * 
	 * @return
	 */
	public boolean startMarquee() {

		// Returns false and leaves flipping unchanged when there is no adapter or it has no items.
		if (null == adapter || adapter.getCount() == 0) {
			return false;
		}
		setupAnimations();
		// With a single item, flipping is stopped, so scrolling runs only with two or more items.
		if (adapter.getCount() > 1) {
			startFlipping();
		} else {
			stopFlipping();
		}
		return true;
	}

	private void setupAnimations() {
		clearAnimation();
		Animation animationIn = AnimationUtils.loadAnimation(context,
				R.anim.anim_marquee_in);
		if (hasAnimDuration) {
			animationIn.setDuration(animDuration);
		}
		setInAnimation(animationIn);
		Animation animationOut = AnimationUtils.loadAnimation(context,
				R.anim.anim_marquee_out);
		if (hasAnimDuration) {
			animationOut.setDuration(animDuration);
		}
		setOutAnimation(animationOut);
	}

	/**
	 * 返回当前View在adapter中的下标
	 * 
	 * @return
	 */
	public int getPosition() {
		// Works only on children added by refreshViews, which carry an Integer tag, and needs a
		// current child to exist.
		return (Integer) getCurrentView().getTag();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		refreshViews();
	}

	public void refreshViews() {
		// All old children are removed first, so calling this again after the adapter's data
		// changes rebuilds the list instead of appending to it; the null convertView means every
		// view is created fresh.
		removeAllViews();
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View v = adapter.getView(i, null, this);
				v.setTag(i);
				addView(v);
			}
		}
	}
}
