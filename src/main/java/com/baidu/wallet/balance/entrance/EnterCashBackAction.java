/*
 * Router action that opens the cash-back accumulation page. invoke accepts any String "withAnim"
 * value and answers the optional callback at once. accessWalletCashBack then checks the network
 * and login state, logging in first if needed. accessCashBack builds the intent, starts the page
 * and picks the transition.
 */
package com.baidu.wallet.balance.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.WalletLoginHelper;
import com.baidu.wallet.balance.CashBackAccumulateActivity;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.router.RouterAction;
import com.baidu.wallet.router.RouterCallback;

import java.util.HashMap;

/**
 * 进入现金返现累计页面
 *
 *
 */
public class EnterCashBackAction implements RouterAction {
    private final static String BEAN_TAG = "EnterCashBackAction";
    @Override
    public void invoke(final Context context, final HashMap params, final RouterCallback callback) {
        // params is read without a null check, so it must not be null. Unlike the balance action,
        // a null callback does not skip this validation. Any String value passes, but only "true"
        // in any letter case turns the animation on.
        if (params.get("withAnim") != null && params.get("withAnim") instanceof String) {
            accessWalletCashBack(context, new Boolean((String) params.get("withAnim")));
            if (callback != null) {
                HashMap resultMap = new HashMap();
                resultMap.put("desc", "success");
                callback.onResult(0, resultMap);
            }
        } else {
            if (callback != null) {
                HashMap resultMap = new HashMap();
                resultMap.put("errorMsg", "params-error");
                callback.onResult(3, resultMap);
            }
        }
    }

    /**
     * With the user logged in, the page opens directly. Otherwise it opens from the login success
     * callback.
     */
    private void accessWalletCashBack(final Context context, final boolean isAnim) {
        boolean isNetworkOn = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkOn) {
            GlobalUtils.toast(context, ResUtils.getString(context, "ebpay_no_network"));
        } else {
            if (WalletLoginHelper.getInstance().isLogin()) {
                accessCashBack(context, isAnim);
            } else {
                WalletLoginHelper.getInstance().login(new ILoginBackListener() {

                    @Override
                    public void onSuccess(int fromFlag, String message) {
                        accessCashBack(context, isAnim);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }
                });
            }

        }
    }

    private void accessCashBack(Context context, boolean isAnimation) {
        Intent intent = new Intent();
        intent.setClass(context, CashBackAccumulateActivity.class);
        if (context instanceof Activity) {
            LogUtil.d(BEAN_TAG, "context is activity!");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The destination page receives the flag under the "with_anim" extra.
        intent.putExtra("with_anim", isAnimation);
        context.startActivity(intent);
        // Transition calls are made only for an Activity context. For other contexts, which start
        // the page with the new-task flag, no transition call is made.
        if(context instanceof Activity){
            if (isAnimation){
                BaiduWalletUtils.startActivityAnim(context);
            } else {
                BaiduWalletUtils.overridePendingTransitionNoAnim((Activity)context);
            }
        }
    }
}
