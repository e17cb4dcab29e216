package com.baidu.finance.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * Dialog previewing an image with a confirm and a cancel button. Both buttons only dismiss unless
 * the Builder replaces their listeners.
 */
public class VerifyOrCancelDialog extends Dialog {

	ImageView mImageView;

	TextView cancelButton;
	TextView verifyButton;

	public VerifyOrCancelDialog(final Context context) {

		super(context);
		// Must precede setContentView, or Android throws when the feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.verify_or_cancel_pic_activity_layout);

		if (mImageView == null) {
			mImageView = (ImageView) findViewById(R.id.verify_or_cancel_image);
		}

		if (verifyButton == null) {
			verifyButton = (TextView) findViewById(R.id.upload_btn);
		}

		if (cancelButton == null) {
			cancelButton = (TextView) findViewById(R.id.cancel_btn);
		}

		// These default listeners only dismiss. A listener set later through the Builder replaces
		// them, so that listener must call dismiss() itself if the dialog should close.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}

		});

		verifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}

		});

	}

	public VerifyOrCancelDialog(final Context context, int theme) {

		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.verify_or_cancel_pic_activity_layout);

		if (mImageView == null) {
			mImageView = (ImageView) findViewById(R.id.verify_or_cancel_image);
		}

		if (verifyButton == null) {
			verifyButton = (TextView) findViewById(R.id.upload_btn);
		}

		if (cancelButton == null) {
			cancelButton = (TextView) findViewById(R.id.cancel_btn);
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}

		});

		verifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}

		});

	}

}
