/*
 * Sends a Share to Qzone chosen by share.type. Types 1 and 2 both go to shareMood, type 3 to
 * shareWebpage, and type 0 to shareAuto. shareMood builds a bundle with request type 3, adds the
 * text and/or one image, and passes it to tencentApi.c. shareWebpage needs link, title and image,
 * and passes its bundle to tencentApi.b. Remote mood images are downloaded first, while the
 * webpage image URL is passed as given.
 */
package com.baidu.finance.share.activity;

import android.os.Bundle;
import android.text.TextUtils;

import gpt.ErrorLogger;
import gpt.ImageDownloader;
import gpt.ShareCallbacks;
import gpt.ShareConfig;

import java.util.ArrayList;

public class QzoneShareActivity extends QQBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// QQBaseActivity has already finished when it got no client instance.
		if (tencentApi == null) {
			return;
		} else if (!isQQInstalled(this)) {
			ErrorLogger.logWarn("QzoneShareActivity", "onCreate: QQ or TIM is not installed");
			finish();
		} else if (share != null) {
			// Types 1 and 2 share one method, which reads share.type again to decide what to
			// include.
			switch (share.type) {
				case 1:
				case 2:
					shareMood();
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
			ErrorLogger.logWarn("QzoneShareActivity", "onCreate: mShare is null");
			finish();
		}
	}
	
	private void shareMood() {
		// final because the download callback below fills this same bundle once the image arrives.
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 3);
		// Type 0, reached through shareAuto, gets both parts. Example: type 0 with content and an
		// https image gets the summary, then the downloaded file's path as its image.
		if (share.type == 1 || share.type == 0) {
			bundle.putString("summary", share.content);
		}
		
		if (share.type == 2 || share.type == 0) {
			if (!TextUtils.isEmpty(share.imageUrl)) {
				if (share.imageUrl.toLowerCase().startsWith("http://") || share.imageUrl.toLowerCase().startsWith("https://")) {
					if (share.imageUrl.toLowerCase().startsWith("http://") && !ShareConfig.httpEnabled) {
						ErrorLogger.logWarn("QzoneShareActivity", "shareMood: http disabled");
						finish();
					} else if (share.imageUrl.toLowerCase().startsWith("https://") && !ShareConfig.httpsEnabled) {
						ErrorLogger.logWarn("QzoneShareActivity", "shareMood: https disabled");
						finish();
					} else {
						prepareShareImage();
						if (imageDownloader != null) {
							imageDownloader.setCallback(new ImageDownloader.DownloadCallback() {
								@Override
								public void onSuccess() {
									QzoneShareActivity.this.dismissProgressDialog();
									QzoneShareActivity.this.shareMoodWithImage(bundle, QzoneShareActivity.this.imageDownloader.getLocalPath());
								}
								
								@Override
								public void onFailure() {
									QzoneShareActivity.this.dismissProgressDialog();
									if (ShareCallbacks.loadCallback != null) {
										QzoneShareActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (ShareCallbacks.loadCallback != null) {
													ShareCallbacks.loadCallback.onLoadFailed();
												}
											}
										});
									}
									
									try {
										QzoneShareActivity.this.finish();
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
					shareMoodWithImage(bundle, share.imageUrl);
				}
			} else {
				// With no image, the bundle is sent with only the request type and, for type 0,
				// the summary.
				tencentApi.c(this, bundle, this);
			}
		} else {
			tencentApi.c(this, bundle, this);
		}
	}
	
	/**
	 * The image goes in as a one-element list under "imageUrl", as remote or local paths alike.
	 */
	private void shareMoodWithImage(Bundle bundle, String localPath) {
		ArrayList<String> imageUrlList = new ArrayList<String>();
		imageUrlList.add(localPath);
		bundle.putStringArrayList("imageUrl", imageUrlList);
		tencentApi.c(this, bundle, this);
	}
	
	private void shareWebpage() {
		if (TextUtils.isEmpty(share.linkUrl)) {
			ErrorLogger.logWarn("QzoneShareActivity", "shareWebpage: Share.linkUrl is empty");
			finish();
		} else if (TextUtils.isEmpty(share.title)) {
			ErrorLogger.logWarn("QzoneShareActivity", "shareWebpage: Share.title is empty");
			finish();
		} else if (TextUtils.isEmpty(share.imageUrl)) {
			ErrorLogger.logWarn("QzoneShareActivity", "shareWebpage: Share.imageUrl is empty");
			finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("req_type", 1);
			bundle.putString("targetUrl", share.linkUrl);
			bundle.putString("title", share.title);
			bundle.putString("summary", share.content);
			
			// A disabled scheme finishes the screen here, instead of sending the page without its
			// image.
			if (share.imageUrl.toLowerCase().startsWith("http://") && !ShareConfig.httpEnabled) {
				ErrorLogger.logWarn("QzoneShareActivity", "shareWebpage: http disabled");
				finish();
			} else if (share.imageUrl.toLowerCase().startsWith("https://") && !ShareConfig.httpsEnabled) {
				ErrorLogger.logWarn("QzoneShareActivity", "shareWebpage: https disabled");
				finish();
			} else {
				ArrayList<String> imageUrlList = new ArrayList<String>();
				imageUrlList.add(share.imageUrl);
				bundle.putStringArrayList("imageUrl", imageUrlList);
				tencentApi.b(this, bundle, this);
			}
		}
	}
	
	private void shareAuto() {
		// The webpage path runs only when link, title and image are all present. Anything else
		// falls back to shareMood, which for type 0 adds whatever text and image exist.
		if (!TextUtils.isEmpty(share.linkUrl) && !TextUtils.isEmpty(share.title) && !TextUtils.isEmpty(share.imageUrl)) {
			shareWebpage();
		} else {
			shareMood();
		}
	}
}
