/*
 * Routes a banner tap to its destination by a string type code, using one lazily built shared
 * instance. sdkJump first passes every tap to the sendEvent hook, then takes one branch. Code "3"
 * goes to a wallet service, "1" opens a light app (after a login if prevLogin is set), "2" opens a
 * page through the login helper, and "4" calls into the host's native side. Codes "1" and "2" need
 * a network connection and show a toast without one. Any other code, or an empty link, only
 * reaches sendEvent.
 */
package com.baidu.wallet.base.widget.banner;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.BaiduWalletServiceController;
import com.baidu.wallet.api.BaiduWalletDelegate;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.WalletLoginHelper;
import com.baidu.wallet.paysdk.lightapp.LightappBrowseActivity;

public class BannerClickJumpManager {

    protected static BannerClickJumpManager mInstance = null;

    protected BannerClickJumpManager() {

    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static BannerClickJumpManager getInstance() {
        if (mInstance == null) {
            mInstance = new BannerClickJumpManager();
        }
        return mInstance;
    }


    public void sdkJump(final Context context, String name, String type, final String linkAddr, boolean prevLogin, boolean isFinance) {
        sendEvent(context, name, type, linkAddr, isFinance);
        // 跳转到钱包native页面
        if ("3".equals(type) && !TextUtils.isEmpty(linkAddr)) {
            BaiduWalletServiceController.getInstance().gotoWalletService(context, linkAddr, "");
        } else if ("1".equals(type) && !TextUtils.isEmpty(linkAddr)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
            } else {
                if (prevLogin) {
                    if (!WalletLoginHelper.getInstance().isLogin()) {
                        // When the user is not logged in, the light app opens only after a
                        // successful login; a failed login does nothing.
                        WalletLoginHelper.getInstance().login(new ILoginBackListener() {
                            @Override
                            public void onSuccess(int statusCode, String message) {
                                LightappBrowseActivity.startLightApp(context, linkAddr, true);
                            }

                            @Override
                            public void onFail(int statusCode, String message) {

                            }
                        });
                    } else {
                        LightappBrowseActivity.startLightApp(context, linkAddr, true);
                    }
                } else {
                    LightappBrowseActivity.startLightApp(context, linkAddr, true);
                }

            }
        } else if ("2".equals(type) && !TextUtils.isEmpty(linkAddr)) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
            } else {
                WalletLoginHelper.getInstance().startPage(linkAddr);
            }
        } else if ("4".equals(type) && !TextUtils.isEmpty(linkAddr)) {
            BaiduWalletDelegate.getInstance().invokeHostNative(linkAddr, "");
        }
    }

    /**
     * Empty hook that runs before any branch, even for unknown codes or empty links; subclasses
     * can override it to record the tap.
     */
    protected void sendEvent(final Context context, String name, String type, String linkAddr, boolean isFinance) {
    }

}
