// Stand-in for the Baidu wallet payment SDK: no card can be bound and nothing paid here; holds the host's pay-code listener.
package com.baidu.wallet.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.ScanCodeCallBack;

public class BaiduPay {

    private static final BaiduPay INSTANCE = new BaiduPay();

    private ScanCodeCallBack scanCallback;

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    public ScanCodeCallBack getScanCallback() {
        return scanCallback;
    }

    public void setScanCallback(ScanCodeCallBack callback) {
        scanCallback = callback;
    }

    public void doBindCard(Context context, IBindCardCallback callback) {
        callback.onChangeFailed("钱包不可用");
    }

    public interface IBindCardCallback {

        void onChangeSucceed(String payNo);

        void onChangeFailed(String errorMsg);
    }
}
