// Stand-in for the Baidu wallet SDK's service pages: a page that needs a login opens once the host's login succeeds; wallet services are not available.
package com.baidu.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.WalletLoginHelper;
import com.baidu.wallet.core.BaseActivity;

public class BaiduWalletServiceController {

    private static final BaiduWalletServiceController INSTANCE = new BaiduWalletServiceController();

    public static BaiduWalletServiceController getInstance() {
        return INSTANCE;
    }

    public static void loginFirst(final Context context, final Intent intent, boolean withAnim) {
        if (WalletLoginHelper.getInstance().isLogin()) {
            context.startActivity(intent);
            return;
        }
        WalletLoginHelper.getInstance().login(new ILoginBackListener() {
            @Override
            public void onSuccess(int statusCode, String msg) {
                context.startActivity(intent);
            }

            @Override
            public void onFail(int statusCode, String msg) {
            }
        });
    }

    public void exitWallet(Activity activity) {
        BaseActivity.exitEbpay();
    }

    public void gotoWalletService(Context context, String serviceId, String params) {
    }
}
