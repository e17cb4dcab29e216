/*
 * Handler that, for every message it processes, calls notifyAdapter on the TimerCallBack given at
 * construction, whatever the message holds.
 */
package com.sylara.finance.adapters.templates;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * description: 收到消息时通知回调刷新adapter
 */

public class TimerHandler extends Handler {
    /**
     * A soft reference does not keep the callback alive; once the collector clears it, messages
     * are ignored.
     */
    private SoftReference<TimerCallBack> callBackSoftReference;

    public TimerHandler(TimerCallBack timerCallBack) {
        callBackSoftReference = new SoftReference<TimerCallBack>(timerCallBack);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (callBackSoftReference != null && callBackSoftReference.get() != null) {
            // get() is read again and checked here because the referent may be cleared after the
            // earlier check.
            TimerCallBack callBack = callBackSoftReference.get();
            if (callBack != null) {
                callBack.notifyAdapter();
            }
        }

    }
}
