/*
 * Shows a picture with a confirm and a cancel button, and both buttons only dismiss the dialog
 * until a listener replaces them. Both constructors build the same untitled layout and look up the
 * three views, which are still null at that point. Builder makes a full-screen styled instance and
 * edits its views directly through package fields, so each setter takes effect at once, before or
 * after show.
 */
package com.baidu.finance.widget;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;

public class VerifyOrCancelDialog extends Dialog {

	ImageView mImageView;

	TextView cancelButton;
	TextView verifyButton;

	public VerifyOrCancelDialog(final Context context) {

		super(context);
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

	/**
	 * Repeats the setup above with a theme, so the Builder's style applies to the same views.
	 */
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

	/**
	 * Setting a button listener through the Builder replaces the default dismiss, so that listener
	 * must close the dialog itself if it should close.
	 */
	public static class Builder {
		/**
		 * Public, so callers can reach the dialog without calling show.
		 */
		public VerifyOrCancelDialog mDialog;

		public Builder(Context activity) {
			mDialog = new VerifyOrCancelDialog(activity, R.style.FullScreenStyle);
		}

		/**
		 * Takes effect right away, because the Builder's constructor has already found the image
		 * view.
		 */
		public VerifyOrCancelDialog.Builder setBitmap(Bitmap bitmap) {
			mDialog.mImageView.setImageBitmap(bitmap);
			return this;
		}

		/**
		 * Returns the dialog itself, so the caller can keep it after dropping the Builder.
		 */
		public VerifyOrCancelDialog show() {
			mDialog.show();
			return mDialog;
		}

		public void dismiss() {
			mDialog.dismiss();
		}

		/**
		 * A null Boolean throws when it is unboxed for Dialog.setCancelable.
		 */
		public void setCancelable(Boolean isCancelable) {
			mDialog.setCancelable(isCancelable);
		}

		public VerifyOrCancelDialog.Builder setVerifyButton(
		String verifyButtonString) {
			mDialog.verifyButton.setText(verifyButtonString);
			return this;
		}

		public VerifyOrCancelDialog.Builder setCancelButton(
		String cancelButtonString) {
			mDialog.cancelButton.setText(cancelButtonString);
			return this;
		}

		public VerifyOrCancelDialog.Builder setVerifyBackground(int verifyID) {
			mDialog.verifyButton.setBackgroundResource(verifyID);
			return this;
		}

		public VerifyOrCancelDialog.Builder setCancelBackground(int cancelID) {
			mDialog.cancelButton.setBackgroundResource(cancelID);
			return this;
		}

		public VerifyOrCancelDialog.Builder setVerifyButtonListener(
		View.OnClickListener licens) {
			mDialog.verifyButton.setOnClickListener(licens);
			return this;
		}

		public VerifyOrCancelDialog.Builder setCancelButtonListener(
		View.OnClickListener licens) {
			mDialog.cancelButton.setOnClickListener(licens);
			return this;
		}
	}
}
