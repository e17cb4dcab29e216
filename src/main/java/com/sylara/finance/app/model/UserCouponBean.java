/*
 * Wraps a coupon response whose payload is one DataBean of four strings: a toast status, its
 * message, a jump URL and a button label.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class UserCouponBean extends BaseModel{

    /**
     * Null until set, so callers must check getData before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is null until set; the message that goes with toastStatus is stored as totasMsg
     * and read through getTotasMsg.
     */
    public static class DataBean {
        private String toastStatus;
        private String totasMsg;
        private String jumpUrl;
        private String assetDescOnButton;

        public String getToastStatus() {
            return toastStatus;
        }

        public void setToastStatus(String toastStatus) {
            this.toastStatus = toastStatus;
        }

        public String getTotasMsg() {
            return totasMsg;
        }

        public void setTotasMsg(String totasMsg) {
            this.totasMsg = totasMsg;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getAssetDescOnButton() {
            return assetDescOnButton;
        }

        public void setAssetDescOnButton(String assetDescOnButton) {
            this.assetDescOnButton = assetDescOnButton;
        }
    }
}
