// Stand-in for the Baidu wallet SDK's bank card scanner: its recognition engine is not available here, so every scan fails.
package com.baidu.wallet.bankdetection;

import android.content.Context;

public class BankcardDetectionController {

    public static final int ERROR_UNAVAILABLE = -1;

    private static final BankcardDetectionController INSTANCE = new BankcardDetectionController();

    public static BankcardDetectionController getInstance() {
        return INSTANCE;
    }

    public void gotoDetctionCard(Context context, IDetectionListener listener) {
        listener.onFail(ERROR_UNAVAILABLE, "银行卡识别不可用");
    }

    public interface IDetectionListener {

        void onResult(String cardNumber);

        void onFail(int errCode, String desc);
    }
}
