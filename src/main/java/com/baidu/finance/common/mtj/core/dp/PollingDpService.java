/*
 * Polls DpInitializer roughly once a second by handling an intent, sleeping one second, then
 * starting itself again. This repeats until the static stopped flag is true, and then the service
 * stops itself instead. IntentService handles intents one at a time on its worker thread, so each
 * pass finishes before the next queued one starts.
 */
package com.baidu.finance.common.mtj.core.dp;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PollingDpService extends IntentService {

    public static volatile boolean stopped = false;

    private volatile boolean handled = false;

    public PollingDpService() {
        super("PollingDpService");
    }

    @Override public void onCreate() {
        super.onCreate();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override protected void onHandleIntent(@Nullable Intent intent) {

        // An intent marked is_first_start is dropped once this instance has already handled an
        // intent, so a repeated first start does not begin a second polling chain.
        if (handled && intent != null && intent.getBooleanExtra("is_first_start", false)) {
            return;
        }
        handled = true;

        DpInitializer.poll();

        try {
            Thread.sleep(1000);
        } catch (Exception e) {

        }

        if (!stopped) {
            //继续
            getApplicationContext().startService(
                new Intent(getApplicationContext(), PollingDpService.class)
            );
        } else {
            try {
                stopSelf();
            } catch (Exception e) {

            }
        }
    }
}
