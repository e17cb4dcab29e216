/*
 * Works out an idle interval in seconds and drives a Handler. Once message 256 is sent to the
 * handler, it starts the poll service and re-sends the same message after that interval, so
 * polling repeats while the activity is alive.
 */
package com.sylara.finance.rocket.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sylara.finance.app.FNApplication;

import home.cards.PollController;

import java.lang.ref.WeakReference;

public class SessionTimer {

    public static int getIdleTimeout() {
        FNApplication app = (FNApplication) FNApplication.app;
        int idleTimeout = 600;
        if (app != null) {
            // Status counts as minutes: a status of 5 gives 300 s. A zero falls back to the report
            // count in prefs, then to 600 s, and anything above 1800 s is cut back to 600.
            int idleTimeoutInResume = app.getStatus() * 60;
            if (idleTimeoutInResume == 0) {
                idleTimeoutInResume = RocketPrefs.getReportCount() * 60;
            }
            if (idleTimeoutInResume == 0) {
                idleTimeoutInResume = idleTimeout;
            }
            idleTimeout = idleTimeoutInResume;
        }
        if (idleTimeout > 1800) {
            idleTimeout = 600;
        }
        return idleTimeout;
    }

    public static class TimeoutHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public TimeoutHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly, so once it is collected, incoming messages are ignored
            // and the cycle ends.
            Activity activity = activityRef.get();
            if (activity != null) {
                if (msg.what != 256) {
                    return;
                }
                removeMessages(256);
                int time = getIdleTimeout();
                // A negative interval stops the cycle because no further message is queued;
                // removeMessages above clears pending copies so repeated sends do not stack up.
                if (time < 0) {
                    return;
                }
                sendEmptyMessageDelayed(256, time * 1000);
                PollController.startPollService(activity);
            }
        }
    }
}
