/*
 * Dialog button built and styled in code. addButton creates it, adds it to the group at 255dp wide
 * and wrap-content high, then applies text, click listener and one of two styles chosen by index.
 * Index 0 gets the primary background, a fixed size and white 17sp text; any other index gets grey
 * 16sp text.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

import gpt.DensityUtils;

public class NoticeDialogButton extends TextView {

	/**
	 * The arguments are not used here; applyStyle, called from addButton, sets text, listener and
	 * style.
	 */
	public NoticeDialogButton(Context context, String text, int index, OnClickListener clickListener) {
		super(context);

	}

	public static void addButton(ViewGroup group, Context context, String text, int index,
			OnClickListener clickListener) {
		NoticeDialogButton button = new NoticeDialogButton(context, text, index, clickListener);
		group.addView(button, DensityUtils.dip2px(context, 255), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Must follow addView, because applyStyle reads the layout params that addView assigned;
		// margins are set only if those are MarginLayoutParams.
		button.applyStyle(context, index, text, clickListener);
	}

	private void applyStyle(Context context, int index, String text, OnClickListener clickListener) {
		// Empty or null text leaves the button's text unset.
		if (!TextUtils.isEmpty(text)) {
			setText(text);
		}
		setOnClickListener(clickListener);
		setGravity(Gravity.CENTER);
		setMaxLines(1);
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine();
		if (index == 0) {
			setWidth(DensityUtils.dip2px(context, 255));
			setHeight(DensityUtils.dip2px(context, 48));
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) params).bottomMargin = DensityUtils.dip2px(context, 10);
				((ViewGroup.MarginLayoutParams) params).topMargin = DensityUtils.dip2px(context, 20);
			}
			setLayoutParams(params);
			setBackgroundDrawable(context.getResources().getDrawable(UiResources.DrawableRes2.ad_notice_button_bg));
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			setTextColor(0xffffffff);
		} else {
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) params).topMargin = DensityUtils.dip2px(context, 10);
				((ViewGroup.MarginLayoutParams) params).bottomMargin = DensityUtils.dip2px(context, 0);
			}
			setLayoutParams(params);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			setTextColor(0xff868e9e);
		}
	}

}
