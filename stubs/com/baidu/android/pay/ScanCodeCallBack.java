// Stand-in for the Baidu wallet SDK: the host's listener for a pay-code payment.
package com.baidu.android.pay;

public interface ScanCodeCallBack {

    void onSuccess(String result);

    void onCancel();
}
