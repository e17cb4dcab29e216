// Stand-in for the Baidu wallet liveness SDK's entry: no host starts a check here, so there is no listener to tell.
package com.baidu.wallet.livenessidentifyauth;

import android.content.Context;

import com.baidu.wallet.livenessidentifyauth.base.callback.DXMLivenessRecogCallback;
import com.baidu.wallet.livenessidentifyauth.base.result.DXMLivenessRecogResult;

public class DXMLivenessRecogManager {

    private static final DXMLivenessRecogManager INSTANCE = new DXMLivenessRecogManager();

    private DXMLivenessRecogCallback callback;

    public static DXMLivenessRecogManager getInstance() {
        return INSTANCE;
    }

    public DXMLivenessRecogCallback getDXMLivenessRecogCallback() {
        return callback;
    }

    /** Tells the listener, once, how the check ended: code 0 is success, any other a failure. */
    public void uniCallback(Context context, int code, String msg) {
        DXMLivenessRecogResult result = new DXMLivenessRecogResult();
        result.setResultCode(code);
        result.setResultMsg(msg);
        deliver(result);
    }

    public void uniCallback(Context context, int code, String msg, int processCode, String processMsg) {
        DXMLivenessRecogResult result = new DXMLivenessRecogResult();
        result.setResultCode(code);
        result.setResultMsg(msg);
        result.setProcessStateCode(processCode);
        result.setProcessStateMsg(processMsg);
        deliver(result);
    }

    private void deliver(DXMLivenessRecogResult result) {
        DXMLivenessRecogCallback listener = callback;
        callback = null;
        if (listener == null) {
            return;
        }
        if (result.getResultCode() == 0) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }
}
