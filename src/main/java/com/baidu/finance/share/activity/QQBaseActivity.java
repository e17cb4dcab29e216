/*
 * Shared base for the QQ share screens. onCreate obtains the tencentApi client and finishes the
 * screen if none is returned. The activity acts as its own IUiListener: each of onComplete,
 * onError and onCancel forwards to ShareCallbacks.callback when it is set, then finishes. Results
 * for request codes 10103 and 10104 go to Tencent.a. prepareShareImage lets subclasses set up a
 * remote image download.
 */
package com.baidu.finance.share.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gpt.ErrorLogger;
import gpt.ImageDownloader;
import gpt.LoadingHelper;
import gpt.ShareCallbacks;

import java.util.List;

public class QQBaseActivity extends ShareBaseActivity implements IUiListener {
	protected ImageDownloader imageDownloader;
	protected Tencent tencentApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must check tencentApi for null after super.onCreate, because this early
		// return does not stop their onCreate.
		tencentApi = Tencent.a("YOUR_QQ_APP_ID", this);

		if (tencentApi == null) {
			finish();
			return;
		}
	}

	/**
	 * Scans each installed package and returns true for the first match on either package name. A
	 * null list returns false.
	 */
	public static boolean isQQInstalled(Context context) {
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);

		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				String pn = pInfo.get(i).packageName;
				if ("com.tencent.mobileqq".equals(pn) || "com.tencent.tim".equals(pn)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Shows the progress UI and creates the downloader, saving into the "Share" external files
	 * directory. It does not start the download; the caller sets the callback and then calls
	 * start.
	 */
	protected void prepareShareImage() {
		progressDialog.show();
		LoadingHelper.show(this);
		imageDownloader = new ImageDownloader(share.imageUrl);
		imageDownloader.setSaveDir(getExternalFilesDir("Share"));
	}

	@Override
	public void onComplete(Object response) {
		if (ShareCallbacks.callback != null) {
			ShareCallbacks.callback.onSuccess();
		}
		try {
			finish();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void onError(UiError error) {
		if (ShareCallbacks.callback != null) {
			ShareCallbacks.callback.onFail();
		}
		try {
			finish();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void onCancel() {
		if (ShareCallbacks.callback != null) {
			ShareCallbacks.callback.onCancel();
		}
		try {
			finish();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only these two request codes go to Tencent.a; all others stop after the super call.
		if (requestCode == 10103 || requestCode == 10104) {
			Tencent.a(requestCode, resultCode, data, this);
		}
	}

	@Override
	protected void onDestroy() {
		// The downloader is released before the base teardown runs.
		if (imageDownloader != null) {
			imageDownloader.release();
		}
		super.onDestroy();
	}
}
