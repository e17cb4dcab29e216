/*
 * Holds one fund entry for display: a fund code and names, a profit rate value with a numeric
 * flag, a label for the rate's period, a highlight description, a detail URL and an appended info
 * string. Six string getters turn a missing value into an empty string, so callers can show them
 * without null checks. getDetailUrl and getDpAppendInfo return the stored value as is. The
 * selfFund flag starts false and marks entries built in the app for bought or held funds.
 */
package com.sylara.finance.app.model;

import android.text.TextUtils;

public class PopularFundBean {
    private String fundCode; //基金代码
    private String fundName; //基金名称
    private String profitRateValue;
    /**
     * Kept as an int beside the string value and defaults to 0 when never set. Nothing in this
     * class reads it to change the value's text.
     */
    private int profitRateValueFlag;
    private String profitRateTypeDesc; //历史收益率名称（3年收益、5年收益）
    private String fundDisplayName; //可读性较高的基金名字
    private String fundDesc; //基金亮点描述
    private String dpAppendInfo;
    private String detailUrl;

    // 只用于自己生成的买入或者持有态的基金
    private boolean selfFund = false;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getProfitRateValueFlag() {
        return profitRateValueFlag;
    }

    public void setProfitRateValueFlag(int profitRateValueFlag) {
        this.profitRateValueFlag = profitRateValueFlag;
    }

    public boolean isSelfFund() {
        return selfFund;
    }

    public void setSelfFund(boolean selfFund) {
        this.selfFund = selfFund;
    }

    public String getFundCode() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so a null code comes
        // back as "". A non-empty code, even one made only of spaces, is returned unchanged.
        if (TextUtils.isEmpty(fundCode)) {
            return "";
        }
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        // Same rule as getFundCode: a null name reads as "". The same pattern repeats in the
        // profit rate, rate label, display name and description getters.
        if (TextUtils.isEmpty(fundName)) {
            return "";
        }
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getProfitRateValue() {
        if (TextUtils.isEmpty(profitRateValue)) {
            return "";
        }
        return profitRateValue;
    }

    public void setProfitRateValue(String profitRateValue) {
        this.profitRateValue = profitRateValue;
    }

    public String getProfitRateTypeDesc() {
        if (TextUtils.isEmpty(profitRateTypeDesc)) {
            return "";
        }
        return profitRateTypeDesc;
    }

    public void setProfitRateTypeDesc(String profitRateTypeDesc) {
        this.profitRateTypeDesc = profitRateTypeDesc;
    }

    public String getFundDisplayName() {
        if (TextUtils.isEmpty(fundDisplayName)) {
            return "";
        }
        return fundDisplayName;
    }

    public void setFundDisplayName(String fundDisplayName) {
        this.fundDisplayName = fundDisplayName;
    }

    public String getFundDesc() {
        if (TextUtils.isEmpty(fundDesc)) {
            return "";
        }
        return fundDesc;
    }

    public void setFundDesc(String fundDesc) {
        this.fundDesc = fundDesc;
    }

    public String getDpAppendInfo() {
        // Unlike the getters above, this one returns null when no info was set, so callers must
        // check before use.
        return dpAppendInfo;
    }

    public void setDpAppendInfo(String dpAppendInfo) {
        this.dpAppendInfo = dpAppendInfo;
    }
}
