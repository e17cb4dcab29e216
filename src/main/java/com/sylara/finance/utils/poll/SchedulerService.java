/*
 * Runs the home red-dot check in the background. startCheck queues an intent, and onHandleWork
 * handles only the message-check action: it fetches the red-dot count, saves it to PrefStore and
 * posts it over EventBus. A static timestamp shared by all runs drops checks that arrive too close
 * together.
 */
package com.sylara.finance.utils.poll;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FNJobIntentService;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.MessageRedDot;
import com.sylara.finance.utils.PrefStore;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchedulerService extends FNJobIntentService {
    /**
     * Time in milliseconds of the last accepted check; it starts at 0, so the first check always
     * passes the 3-second gate.
     */
    private static long lastCheckTime;

    public static void startCheck(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Companion.startWork(context, SchedulerService.class, 3, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.baidu.finance.message_check".equals(action)) {
            // skip requests that arrive within 3 seconds of the previous one
            long lastInterval = System.currentTimeMillis() - lastCheckTime;
            // The window is inclusive: if the last check was at 10000 ms, a call at 13000 ms is
            // skipped and a call at 13001 ms runs.
            if (lastInterval <= 3000L) {
                return;
            }
            // Set before the request is sent, so a check whose request later fails still blocks
            // others for the next 3 seconds.
            lastCheckTime = System.currentTimeMillis();
            ApiFactory.INSTANCE.getBaseApiService()
                    .getHomeRedDot()
                    .enqueue(new Callback<MessageRedDot>() {
                        @Override
                        public void onResponse(Call<MessageRedDot> call, Response<MessageRedDot> response) {
                            try {
                                if (response != null && response.body() != null) {
                                    MessageRedDot messageRedDot = response.body();
                                    if (messageRedDot.getData() != null) {

                                        // The count is stored first, then the data is posted as a
                                        // Message with what 1003; a response with no body or no
                                        // data changes nothing, and exceptions here and network
                                        // failures are dropped silently.
                                        PrefStore.HomeRedDot.setHomeRedDotNum(messageRedDot.getData().getNum());
                                        Message message = Message.obtain();
                                        message.what = 1003;
                                        message.obj = messageRedDot.getData();
                                        EventBus.getDefault().post(message);
                                    }
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                        }

                        @Override
                        public void onFailure(Call<MessageRedDot> call, Throwable t) {
                        }
                    });
        }
    }
}
