/*
 * Runs splash startup work on the IntentService worker thread. requestSplash puts a request type
 * into an Intent and starts the service. For type 0, onHandleIntent calls SplashManager.prepare,
 * passes the base API's splash-ad request to SplashAdLoader, then runs StartupInitializer.
 */
package com.baidu.finance.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.utils.StartupInitializer;

import gpt.AppInfo;
import gpt.SplashAdLoader;
import gpt.SplashManager;

public class SplashService extends IntentService {
	private static final String EXTRA_REQUESTTYPE = "requesttype";

	public SplashService() {
		super("Splash");
	}

	public static void requestSplash(Context context) {
		requestSplash(context, 0);
	}

	public static void requestSplash(Context context, int requestType) {
		Intent intent = new Intent(context, SplashService.class);
		intent.putExtra(EXTRA_REQUESTTYPE, requestType);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			int requestType = intent.getIntExtra(EXTRA_REQUESTTYPE, 0);
			// A missing extra also reads as 0, so such intents take this branch; any other type
			// does nothing.
			if (requestType == 0) {
				SplashManager.prepare();
				SplashAdLoader.load(ApiFactory.INSTANCE.getBaseApiService()
						.requestSplashAd(2, AppInfo.getDeviceId()), getApplication());
				StartupInitializer.init(getApplicationContext());
			}
		}
	}
}
