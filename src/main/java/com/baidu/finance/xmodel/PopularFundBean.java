/*
 * Carries one fund entry for display: code, names, description, a profit rate string with an int
 * flag and a type description, a detail link and a selfFund marker. The getters for code, names,
 * rate, rate description and fund description turn both null and the empty string into "" through
 * TextUtils.isEmpty, so callers can use them without null checks. getDetailUrl alone returns its
 * field raw and may give null.
 */
package com.baidu.finance.xmodel;

import android.text.TextUtils;

public class PopularFundBean {
    private String fundCode;
    private String fundName;
    private String profitRateValue;
    /**
     * Kept as a plain int; nothing in this class reads it or ties it to profitRateValue.
     */
    private int profitRateValueFlag;
    private String profitRateTypeDesc;
    private String fundDisplayName;
    private String fundDesc;
    private String detailUrl;
    /**
     * Starts as false, which is also the default a boolean field would get.
     */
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
        // A null or an empty fundCode both come back as "": after setFundCode(null), getFundCode()
        // gives "". The field itself still holds null.
        return TextUtils.isEmpty(fundCode) ? "" : fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return TextUtils.isEmpty(fundName) ? "" : fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getProfitRateValue() {
        return TextUtils.isEmpty(profitRateValue) ? "" : profitRateValue;
    }

    public void setProfitRateValue(String profitRateValue) {
        this.profitRateValue = profitRateValue;
    }

    public String getProfitRateTypeDesc() {
        return TextUtils.isEmpty(profitRateTypeDesc) ? "" : profitRateTypeDesc;
    }

    public void setProfitRateTypeDesc(String profitRateTypeDesc) {
        this.profitRateTypeDesc = profitRateTypeDesc;
    }

    public String getFundDisplayName() {
        return TextUtils.isEmpty(fundDisplayName) ? "" : fundDisplayName;
    }

    public void setFundDisplayName(String fundDisplayName) {
        this.fundDisplayName = fundDisplayName;
    }

    public String getFundDesc() {
        return TextUtils.isEmpty(fundDesc) ? "" : fundDesc;
    }

    public void setFundDesc(String fundDesc) {
        this.fundDesc = fundDesc;
    }
}
