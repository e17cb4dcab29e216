/*
 * Wraps the mine page's user block in a single data object: display name, auth status, card
 * binding, coupon and rebate dot flags, coupon count, and rebate amount, link and text. Callers
 * reach every value through getData(), which is null until filled. The two boolean accessors are
 * named isIsShowCouponDot and isIsShowRebateDot, so code calling them must use those exact names.
 */
package com.sylara.finance.app.model.mine;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * <pre>
 *     desc : 我的模块
 *
 * </pre>
 */
public class MineTab extends BaseModel {
    /**
     * Null until setData is called or the field is filled; check it before reading any member.
     */
    private MineItem data;

    public MineItem getData() {
        return data;
    }

    public void setData(MineItem data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and filled without a MineTab around it.
     */
    public static class MineItem {

        /**
         * displayName : 王** 女士
         * authStatus : 9
         * isBindCard : 1
         * isShowCouponDot : false
         * couponCount : 0
         * isShowRebateDot : true
         * rebateAmount : 3,245.00
         * rebateJumpUrl : https://rebate.example/rebateRecords
         * rebateDesc : 滴滴打车返现金领取
         */

        private String displayName;
        private int authStatus;
        private int isBindCard;
        /**
         * Primitive, so missing data reads as false rather than null.
         */
        private boolean isShowCouponDot;
        /**
         * Text here, unlike the int coupon_count in MineItems, so numeric use needs parsing first.
         */
        private String couponCount;
        private boolean isShowRebateDot;
        /**
         * Formatted amount text such as 3,245.00, shown as is; parsing it must strip the comma.
         */
        private String rebateAmount;
        /**
         * Link stored as given; nothing here checks that it is present or well formed.
         */
        private String rebateJumpUrl;
        private String rebateDesc;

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

        public String getRebateDesc() {
            return rebateDesc;
        }

        public void setRebateDesc(String rebateDesc) {
            this.rebateDesc = rebateDesc;
        }
    }
}
