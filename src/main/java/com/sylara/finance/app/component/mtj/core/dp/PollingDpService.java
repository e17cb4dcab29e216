/*
 * An IntentService that repeats one polling step per intent and then queues the next intent,
 * forming a loop with about one second between steps. Each step calls DpInitializer.b(), sleeps on
 * the worker thread, and then either starts the service again or, once the static stopRequested
 * flag is set, stops itself. An intent with is_first_start is dropped once a step has already run
 * in this instance.
 */
package com.sylara.finance.app.component.mtj.core.dp;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PollingDpService extends IntentService {

    /**
     * flag表明是否被要求停止了，[注意是要求]，如果在进行中是无法立即中断服务的。
     * 进行中用户触发停止，只是会在本次轮寻结束后不再开始下次轮寻。
     */
    public volatile static boolean stopRequested;

    /**
     * 首次被创建要启动的标志位
     */
    private volatile boolean started = false;

    public PollingDpService() {
        super("PollingDpService");

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Not supported
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // 轮询已开始后，忽略再次到来的首次启动请求
        if (started && null != intent && intent.getBooleanExtra("is_first_start", false)) {
            return;
        }
        // The flag belongs to the instance, so it holds only while the service object lives; the
        // restart intents sent below reach this same instance while it is still running.
        started = true;

        DpInitializer.b();

        // 使用Sleep来控制请求频率
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }

        if (!stopRequested) {
            // 重新开始一个
            getApplicationContext().startService(new Intent(getApplicationContext(), PollingDpService.class));
        } else {
            try {
                stopSelf();
            } catch (Exception e) {
            }
        }
    }
}
