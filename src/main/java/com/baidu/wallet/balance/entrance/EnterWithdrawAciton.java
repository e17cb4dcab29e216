/*
 * Router action that opens the withdrawal result page whenever a context is given. It reports code
 * 0 "success", or code 3 "params-error" for a null context, to an optional callback. params is
 * never read.
 */
package com.baidu.wallet.balance.entrance;

import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.balance.WithdrawResultActivity;
import com.baidu.wallet.router.RouterAction;
import com.baidu.wallet.router.RouterCallback;

import java.util.HashMap;

/**
 * 跳转到取现的提现结果页面
 *
 */
public class EnterWithdrawAciton implements RouterAction {
    @Override
    public void invoke(Context context, HashMap params, RouterCallback callback) {
        HashMap resultMap = new HashMap();
        if (context != null){
            // No FLAG_ACTIVITY_NEW_TASK is set here, so starting from a context that is not an
            // Activity needs the caller's context to allow it.
            Intent intent = new Intent(context, WithdrawResultActivity.class);
            context.startActivity(intent);
            if (callback != null){
                resultMap.put("desc", "success");
                callback.onResult(0, resultMap);
            }
        } else if (callback != null) {
            resultMap.put("errorMsg", "params-error");
            callback.onResult(3, resultMap);
        }
    }
}
