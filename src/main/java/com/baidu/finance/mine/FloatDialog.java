/*
 * A dialog that fills the screen with the platform theme, without a title, on a transparent
 * background, without dimming what lies behind it, and that the user can cancel.
 */
package com.baidu.finance.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.finance.R;

public class FloatDialog extends Dialog {
	public FloatDialog(Context context) {
		super(context, android.R.style.Theme);
		// The cast requires the context to be an Activity; any other context throws
		// ClassCastException.
		this.setOwnerActivity((Activity) context);
		
		Window window = this.getWindow();
		// Requested in the constructor, before any content view is set, because a window feature
		// cannot be requested after that.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		window.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = window.getAttributes();
		
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
		
		this.setCancelable(true);
	}

	/**
	 * Applies only the given theme and skips all window setup done by the other constructor.
	 */
	public FloatDialog(Context context, int theme) {
		super(context, theme);
	}
}
