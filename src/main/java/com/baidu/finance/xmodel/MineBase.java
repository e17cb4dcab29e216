/*
 * ApiModel that carries a wallet's other assets as a list of OtherAssetsBean entries. Each entry
 * holds raw values, such as a type code, an amount string, an icon and a URL. It also holds a
 * red-dot flag and time, a tip, and a Spanned form of the amount that is set separately.
 */
package com.baidu.finance.xmodel;

import android.text.Spanned;

import com.baidu.finance.api.ApiModel;

import java.util.List;

public class MineBase extends ApiModel {
    /**
     * 钱包里面的其他资产
     */

    private List<OtherAssetsBean> otherAssets;

    public List<OtherAssetsBean> getOtherAssets() {
        return otherAssets;
    }

    public void setOtherAssets(List<OtherAssetsBean> otherAssets) {
        this.otherAssets = otherAssets;
    }

    /**
     * Static nested class, so entries are created without an enclosing MineBase instance.
     */
    public static class OtherAssetsBean {
        private int type;
        private String amount;
        private boolean hasRedDot;
        private String icon;
        /**
         * Kept as a string; this class does not parse it into a time.
         */
        private String latestRedDotTime;
        private String url;
        /**
         * Not derived from amount: setAmount leaves it untouched, so whoever changes amount must
         * also set this if the styled text is to match.
         */
        private Spanned spannedAmount;
        private String tip;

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
