/*
 * Queues and runs launch-time work through a job intent service. start enqueues an Intent carrying
 * request type 0 with job id 1. onHandleWork reads that type, and for 0 it deletes expired
 * notices, loads launch ads from the splash ad request, and reports network info. Any other type
 * value does nothing.
 */
package com.sylara.finance.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FNJobIntentService;

import com.sylara.finance.app.component.app.ConfigResource;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.utils.NetworkReporter;

import home.cards.InnerJumpHandler;
import home.cards.NoticeManager;

public class SplashService extends FNJobIntentService {

    public static void start(Context context) {
        if (context == null) {
            return;
        }

        // 0 is the only request type that onHandleWork acts on.
        enqueueRequest(context, 0);
    }

    private static void enqueueRequest(Context context, int type) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SplashService.class);
        intent.putExtra("requesttype", type);
        Companion.startWork(context, SplashService.class, 1, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null) {
            // If the extra is missing it defaults to 0, so such an intent still runs the launch
            // tasks.
            int requestType = intent.getIntExtra("requesttype", 0);
            switch (requestType) {
                case 0:
                    // The three tasks run one after another on the same work call. An exception in
                    // one stops the ones after it.
                    NoticeManager.deleteExpiredNotices();
                    InnerJumpHandler.loadLaunchAds(ApiFactory.INSTANCE.getBaseApiService()
                            .requestSplashAd(2, ConfigResource.getConfig()
                            ), getApplication());
                    NetworkReporter.reportNetworkInfo(getApplicationContext());
                    break;
            }
        }
    }

}
