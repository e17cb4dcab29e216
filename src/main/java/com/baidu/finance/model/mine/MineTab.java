/*
 * Response on ApiModel wrapping a MineItem payload reached through getData. The payload carries a
 * user name, auth and card flags, coupon badge state and rebate details. The badge flags are
 * primitives and default to false when never set. couponCount and rebateAmount are strings, so
 * they are shown as given, with no number formatting here.
 */
package com.baidu.finance.model.mine;

import com.baidu.finance.api.ApiModel;

public class MineTab extends ApiModel {
    /**
     * Null until setData runs, and getData hands back this same object.
     */
    private MineItem data;

    public MineItem getData() {
        return data;
    }

    public void setData(MineItem data) {
        this.data = data;
    }

    public static class MineItem {

        private String displayName;
        private int authStatus;
        /**
         * isBindCard is an int, not a boolean, so callers compare it against whatever codes they
         * expect.
         */
        private int isBindCard;
        /**
         * Kept apart from couponCount: the dot flag and the count string are set separately, so a
         * dot can show with any count.
         */
        private boolean isShowCouponDot;
        private String couponCount;
        private boolean isShowRebateDot;
        /**
         * rebateAmount, rebateJumpUrl and rebateDesc are independent strings. Nothing here checks
         * the URL or requires all three to be set together.
         */
        private String rebateAmount;
        private String rebateJumpUrl;
        private String rebateDesc;

        public String getRebateDesc() {
            return rebateDesc;
        }

        public void setRebateDesc(String rebateDesc) {
            this.rebateDesc = rebateDesc;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }


        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public int getIsBindCard() {
            return isBindCard;
        }

        public void setIsBindCard(int isBindCard) {
            this.isBindCard = isBindCard;
        }


        public boolean isIsShowCouponDot() {
            return isShowCouponDot;
        }

        public void setIsShowCouponDot(boolean isShowCouponDot) {
            this.isShowCouponDot = isShowCouponDot;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public boolean isIsShowRebateDot() {
            return isShowRebateDot;
        }

        public void setIsShowRebateDot(boolean isShowRebateDot) {
            this.isShowRebateDot = isShowRebateDot;
        }

        public String getRebateAmount() {
            return rebateAmount;
        }

        public void setRebateAmount(String rebateAmount) {
            this.rebateAmount = rebateAmount;
        }

        public String getRebateJumpUrl() {
            return rebateJumpUrl;
        }

        public void setRebateJumpUrl(String rebateJumpUrl) {
            this.rebateJumpUrl = rebateJumpUrl;
        }
    }
}
