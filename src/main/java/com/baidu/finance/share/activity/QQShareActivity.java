/*
 * Sends a Share to QQ chosen by share.type. Type 1 (text) is not supported and just finishes. Type
 * 2 sends an image, downloading remote URLs first. Type 3 sends a webpage. Type 0 picks one of
 * these from the fields that are filled in. The final request bundle goes to tencentApi.a with
 * this activity as the listener, so the result arrives through QQBaseActivity's callbacks, which
 * finish the screen. Each path that gives up logs a warning and finishes.
 */
package com.baidu.finance.share.activity;

import android.os.Bundle;
import android.text.TextUtils;

import gpt.ErrorLogger;
import gpt.ImageDownloader;
import gpt.ShareCallbacks;
import gpt.ShareConfig;

public class QQShareActivity extends QQBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// QQBaseActivity has already finished when it got no client instance.
		if (tencentApi == null) {
			return;
		} else if (!isQQInstalled(this)) {
			ErrorLogger.logWarn("QQShareActivity", "onCreate: QQ or TIM is not installed");
			finish();
		} else if (share != null) {
			// Unknown types finish at once without logging.
			switch (share.type) {
				case 1:
					shareText();
					break;
				
				case 2:
					shareImage();
					break;
				
				case 3:
					shareWebpage();
					break;
				
				case 0:
					shareAuto();
					break;
				
				default:
					finish();
					break;
			}
		} else {
			ErrorLogger.logWarn("QQShareActivity", "onCreate: mShare is null");
			finish();
		}
	}
	
	private void shareText() {
		ErrorLogger.logWarn("QQShareActivity", "shareText: can not share text");
		finish();
	}
	
	private void shareImage() {
		if (TextUtils.isEmpty(share.imageUrl)) {
			ErrorLogger.logWarn("QQShareActivity", "shareImage: Share.imageUrl is empty");
			finish();
		} else if (share.imageUrl.toLowerCase().startsWith("http://") || share.imageUrl.toLowerCase().startsWith("https://")) {
			if (share.imageUrl.toLowerCase().startsWith("http://") && !ShareConfig.httpEnabled) {
				ErrorLogger.logWarn("QQShareActivity", "shareImage: http disabled");
				finish();
			} else if (share.imageUrl.toLowerCase().startsWith("https://") && !ShareConfig.httpsEnabled) {
				ErrorLogger.logWarn("QQShareActivity", "shareImage: https disabled");
				finish();
			} else {
				prepareShareImage();
				if (imageDownloader != null) {
					imageDownloader.setCallback(new ImageDownloader.DownloadCallback() {
						@Override
						public void onSuccess() {
							// On success, the downloaded file's local path is shared just as a
							// local imageUrl would be.
							QQShareActivity.this.dismissProgressDialog();
							QQShareActivity.this.shareLocalImage(QQShareActivity.this.imageDownloader.getLocalPath());
						}
						
						@Override
						public void onFailure() {
							QQShareActivity.this.dismissProgressDialog();
							if (ShareCallbacks.loadCallback != null) {
								// loadCallback is static and is read again inside the runnable,
								// because it may have been cleared before the runnable runs on the
								// UI thread.
								QQShareActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (ShareCallbacks.loadCallback != null) {
											ShareCallbacks.loadCallback.onLoadFailed();
										}
									}
								});
							}
							
							try {
								QQShareActivity.this.finish();
							} catch (Exception e) {
								ErrorLogger.logError(e);
							}
						}
					});
					imageDownloader.start();
				} else {
					finish();
				}
			}
		} else {
			shareLocalImage(share.imageUrl);
		}
	}
	
	private void shareLocalImage(String localPath) {
		Bundle bundle = new Bundle();
		// The bundle carries request type 5 and the local path, and this activity is passed as the
		// listener.
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", localPath);
		bundle.putString("appName", ShareConfig.appNamePrefix + "YOUR_QQ_APP_ID");
		tencentApi.a(this, bundle, this);
	}
	
	private void shareWebpage() {
		if (TextUtils.isEmpty(share.linkUrl)) {
			ErrorLogger.logWarn("QQShareActivity", "shareWebpage: Share.linkUrl is empty");
			finish();
		} else if (TextUtils.isEmpty(share.title)) {
			ErrorLogger.logWarn("QQShareActivity", "shareWebpage: Share.title is empty");
			finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("targetUrl", share.linkUrl);
			bundle.putString("title", share.title);
			bundle.putString("summary", share.content);
			// Here the image is optional: a disabled scheme only logs and the webpage is sent
			// without an image. shareImage finishes instead.
			if (!TextUtils.isEmpty(share.imageUrl)) {
				if (share.imageUrl.toLowerCase().startsWith("http://") && !ShareConfig.httpEnabled) {
					ErrorLogger.logWarn("QQShareActivity", "shareWebpage: http disabled");
				} else if (share.imageUrl.toLowerCase().startsWith("https://") && !ShareConfig.httpsEnabled) {
					ErrorLogger.logWarn("QQShareActivity", "shareWebpage: https disabled");
				} else {
					bundle.putString("imageUrl", share.imageUrl);
				}
			}
			bundle.putString("appName", ShareConfig.appNamePrefix + "YOUR_QQ_APP_ID");
			tencentApi.a(this, bundle, this);
		}
	}
	
	private void shareAuto() {
		// The webpage needs both link and title. If either is missing and an image exists, the
		// image is sent. Otherwise shareText runs, which finishes.
		if (!TextUtils.isEmpty(share.linkUrl) && !TextUtils.isEmpty(share.title)) {
			shareWebpage();
		} else if (!TextUtils.isEmpty(share.imageUrl)) {
			shareImage();
		} else {
			shareText();
		}
	}
}
