/*
 * Model on ApiModel keeping a boxed Boolean flag and a coupon time string as given.
 */
package com.baidu.finance.model.mine;

import com.baidu.finance.api.ApiModel;

public class MineRedPoint extends ApiModel {

    private Boolean isNew;
    private String latestCouponTime;

    /**
     * Returns a Boolean that is null when unset. Using it directly in an if unboxes it and throws
     * NullPointerException.
     */
    public Boolean isNew() {
        return isNew;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public String getLatestCouponTime() {
        return latestCouponTime;
    }

    public void setLatestCouponTime(String latestCouponTime) {
        this.latestCouponTime = latestCouponTime;
    }
}
