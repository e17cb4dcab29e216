package com.baidu.finance.utils;

import android.content.Context;
import android.os.Looper;

import com.sylara.finance.pandora.utils.network.NetworkHelper;
import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.DensityUtils;
import home.cards.ScreenUtils;
import home.cards.TextViewUtils;

/**
 * Screen, network and number helpers of the legacy views, handing on to the app's own helpers.
 */
public class Utils {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static float getTextViewHeight(float textSize) {
        return TextViewUtils.measureTextHeight(textSize);
    }

    /**
     * An amount in fen as yuan, e.g. 123456 gives "1,234.56".
     */
    public static String formatBigDecimal(long fen) {
        return StringUtil.formatAmount(fen, true);
    }

    public static boolean isNetWorkAvaliable(Context context) {
        return NetworkHelper.isNetworkConnected(context);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
