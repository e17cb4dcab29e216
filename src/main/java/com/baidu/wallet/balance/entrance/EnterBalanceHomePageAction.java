/*
 * Router action that opens the wallet balance page. invoke checks the "withAnim" parameter and
 * reports the outcome to the callback. It then passes a prepared intent to the login-first
 * controller, but only when the network is up.
 */
package com.baidu.wallet.balance.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.BaiduWalletServiceController;
import com.baidu.wallet.balance.WalletBalanceActivity;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.router.RouterAction;
import com.baidu.wallet.router.RouterCallback;

import java.util.HashMap;

/**
 * 进入百度钱包--钱包余额
 * 返回 "success"/"params-error"
 *
 */
public class EnterBalanceHomePageAction implements RouterAction {

    private final static String BEAN_TAG = "EnterBalanceHomePageAction";

    @Override
    public void invoke(Context context, HashMap params,
                       RouterCallback callback) {
        HashMap resultMap = new HashMap();
        //参数不合法且有回调时返回错误
        if ((context != null && params != null && params.containsKey("withAnim") && params.get("withAnim") instanceof String)
                || callback == null){//当回调为空时旺旺走只执行逻辑的单边链路
            // The flag is true only when "withAnim" is a String equal to "true" in any letter
            // case, because that is how new Boolean(String) parses. For example, "TRUE" gives
            // true, while "yes" or a missing key gives false.
            accessWalletBalanceInfo(context, params != null && params.get("withAnim") instanceof String
                    && new Boolean((String) params.get("withAnim")));
            if (callback != null) {
                resultMap.put("desc", "success");
                callback.onResult(0, resultMap);
            }
        } else {
            resultMap.put("errorMsg", "params-error");
            // This branch runs only when callback is non-null, since a null callback always takes
            // the first branch. Code 3 pairs with "params-error" here, and code 0 pairs with
            // "success" above.
            callback.onResult(3, resultMap);
        }
    }

    private void accessWalletBalanceInfo(final Context context, final boolean withAnim) {
        boolean isNetworkOn = NetworkUtils.isNetworkAvailable(context);
        // With no network, only a toast is shown and nothing is launched. invoke still reports
        // success.
        if (!isNetworkOn) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else {
            Intent intent = new Intent();
            intent.setClass(context, WalletBalanceActivity.class);
            if (context instanceof Activity) {
                LogUtil.d(BEAN_TAG, "context is activity!");
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //先登录再进入余额页
            BaiduWalletServiceController.loginFirst(context, intent, withAnim);
        }
    }
}
