/*
 * Starts and stops background work on SchedulerService, and provides a handler that repeats the
 * start on a fixed delay while its activity is alive. Each PollHandler tick re-posts itself before
 * calling startPolling, so the chain runs until the activity is collected or the interval is
 * negative.
 */
package com.sylara.finance.utils.poll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import home.cards.AppLog;

import java.lang.ref.WeakReference;

/**
 * 后台定时任务
 */
public class PollScheduler {

    public static void startPolling(Context context) {
        if (context == null) {
            return;
        }
        // Failures while building or queuing the work are logged and swallowed, so callers never
        // see an exception.
        try {
            Intent intent = new Intent(context, SchedulerService.class);
            SchedulerService.startCheck(context, intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 停止后台检查流程
     */
    public static void stopPolling(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, SchedulerService.class);
            context.stopService(intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public static class PollHandler extends Handler {

        /**
         * Held weakly so a pending delayed message does not keep a finished activity in memory;
         * once it is cleared, the next tick returns without re-posting and the loop ends.
         */
        private final WeakReference<Activity> activityRef;

        // 定时任务间隔时间(s)
        private long intervalSeconds = 300L;

        public PollHandler(Activity activity, long intervalInSeconds) {
            activityRef = new WeakReference<>(activity);
            intervalSeconds = intervalInSeconds;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 半轮询请求
            if (msg.what == 256) {
                // Clearing queued 256 messages first keeps at most one pending tick, even if extra
                // 256 messages were sent.
                this.removeMessages(256);
                if (intervalSeconds < 0) {
                    return;
                }
                // The interval is in seconds: the default 300 gives a 300000 ms delay, and 0
                // re-posts with no delay.
                this.sendEmptyMessageDelayed(256, intervalSeconds * 1000);
                PollScheduler.startPolling(activity);
            }
        }
    }
}
