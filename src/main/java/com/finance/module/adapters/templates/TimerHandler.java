/*
 * Handler that relays every message, whatever its what code, to a TimerCallBack held by soft
 * reference. Once memory pressure clears the reference, later messages are ignored.
 */
package com.finance.module.adapters.templates;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/** 通过软引用持有回调的handler
 */

public class TimerHandler extends Handler {

    private SoftReference<TimerCallBack> callBackSoftReference;

    public TimerHandler(TimerCallBack timerCallBack) {
        callBackSoftReference = new SoftReference<>(timerCallBack);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (callBackSoftReference != null && callBackSoftReference.get() != null) {
            TimerCallBack callBack = callBackSoftReference.get();
            // Checked again because the referent can be cleared between calls.
            if (callBack != null) {
                callBack.notifyAdapter();
            }
        }
    }
}
