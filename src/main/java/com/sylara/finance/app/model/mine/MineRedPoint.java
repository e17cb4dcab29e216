/*
 * Says whether something new exists through a boxed Boolean, which stays null rather than false
 * when unset, plus the latest coupon time kept as text.
 */
package com.sylara.finance.app.model.mine;

import com.sylara.finance.app.model.base.BaseModel;

public class MineRedPoint extends BaseModel {
    private Boolean isNew;
    private String latestCouponTime;
    public Boolean isNew() {
        return isNew;}
    public void setNew(Boolean aNew){
        isNew = aNew;}
    public String getLatestCouponTime() {
        return latestCouponTime;
    }
    public void setLatestCouponTime(String latestCouponTime){
        this.latestCouponTime = latestCouponTime;
    }
}
