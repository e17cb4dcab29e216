package com.baidu.finance.utils;

import home.cards.CommonConfig;

/**
 * Keeps, per user, the time of the newest coupon that the "mine" list has shown.
 */
public class CouponStore {
    public static final CouponStore couponRecord = new CouponStore();

    public void saveLatestTime(String uid, long latestTime) {
        CommonConfig.getInstance().putLong(uid + "latest_coupon_time", latestTime);
    }
}
