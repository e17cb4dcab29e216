package com.baidu.finance.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.finance.R;

/**
 * Chain the setters, then call show(). The themed constructor binds the views at once, so every
 * setter works before show().
 */
public class VerifyOrCancelDialog$Builder {
	public VerifyOrCancelDialog mDialog;

	public VerifyOrCancelDialog$Builder(Context activity) {
		mDialog = new VerifyOrCancelDialog(activity, R.style.FullScreenStyle);
	}

	public VerifyOrCancelDialog$Builder setBitmap(Bitmap bitmap) {
		mDialog.mImageView.setImageBitmap(bitmap);
		return this;
	}

	public VerifyOrCancelDialog show() {
		mDialog.show();
		return mDialog;
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public void setCancelable(Boolean isCancelable) {
		mDialog.setCancelable(isCancelable);
	}

	public VerifyOrCancelDialog$Builder setVerifyButton(
			String verifyButtonString) {
		mDialog.verifyButton.setText(verifyButtonString);
		return this;
	}

	public VerifyOrCancelDialog$Builder setCancelButton(
			String cancelButtonString) {
		mDialog.cancelButton.setText(cancelButtonString);
		return this;
	}

	public VerifyOrCancelDialog$Builder setVerifyBackground(int verifyID) {
		mDialog.verifyButton.setBackgroundResource(verifyID);
		return this;
	}

	public VerifyOrCancelDialog$Builder setCancelBackground(int cancelID) {
		mDialog.cancelButton.setBackgroundResource(cancelID);
		return this;
	}

	/**
	 * Replaces the default dismiss listener, so the dialog stays open unless the given listener
	 * dismisses it.
	 */
	public VerifyOrCancelDialog$Builder setVerifyButtonListener(
			View.OnClickListener licens) {
		mDialog.verifyButton.setOnClickListener(licens);
		return this;
	}

	public VerifyOrCancelDialog$Builder setCancelButtonListener(
			View.OnClickListener licens) {
		mDialog.cancelButton.setOnClickListener(licens);
		return this;
	}
}
