/*
 * Holds a list of other-asset entries on a BaseModel subclass, where each entry is a plain
 * OtherAssetsBean with getters and setters. Nothing here fills, sorts or filters the list, and it
 * stays null until setOtherAssets runs.
 */
package com.sylara.finance.app.model;

import android.text.Spanned;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

public class MineBase extends BaseModel {

    private List<OtherAssetsBean> otherAssets;

    public List<OtherAssetsBean> getOtherAssets() {
        return otherAssets;
    }

    public void setOtherAssets(List<OtherAssetsBean> otherAssets) {
        this.otherAssets = otherAssets;
    }

    public static class OtherAssetsBean {
        /**
         * A primitive int, so it is 0 when never set.
         */
        private int type;
        private String tip;
        /**
         * hasRedDot and latestRedDotTime are set independently; no method here compares them or
         * updates them together.
         */
        private boolean hasRedDot;
        /**
         * amount holds plain text and spannedAmount holds a styled Spanned. Each has its own
         * setter and nothing in this class derives one from the other, so they can differ until
         * both are set.
         */
        private String amount;
        private String icon;
        private String latestRedDotTime;
        private String url;
        private Spanned spannedAmount;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public Spanned getSpannedAmount() {
            return spannedAmount;
        }

        public void setSpannedAmount(Spanned spannedAmount) {
            this.spannedAmount = spannedAmount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLatestRedDotTime() {
            return latestRedDotTime;
        }

        public void setLatestRedDotTime(String latestRedDotTime) {
            this.latestRedDotTime = latestRedDotTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isHasRedDot() {
            return hasRedDot;
        }

        public void setHasRedDot(boolean hasRedDot) {
            this.hasRedDot = hasRedDot;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
