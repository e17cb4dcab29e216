/*
 * Describes one fund entry with a code, name, detail url, nav values, percentages, flags, a
 * creation time and extra append info. It carries a database Table annotation naming MyFundsTable
 * with a myfunds suffix. Most string getters turn null or empty into an empty string, so callers
 * can use their results without a null check; getDetailUrl and getDpAppendInfo do not do this and
 * may return null.
 */
package com.sylara.finance.app.model;

import android.text.TextUtils;

import com.sylara.finance.pandora.database.annotation.Table;

@Table(name = "MyFundsTable", withSuffix = true, suffix = "myfunds")
public class MyFundsBean {
    private String fundCode;
    private String fundName;
    private String detailUrl;
    private String nav;
    private String incomePercent;
    private String navPercent;
    private String navTime;
    /**
     * navPercentFlag and incomePercentFlag are primitive ints that read 0 when never set; no
     * getter here maps them to another value.
     */
    private int navPercentFlag;
    private int incomePercentFlag;
    private String createTime;//用户此基金被添加到我的基金的时间
    private String dpAppendInfo;

    public String getDetailUrl() {
        // Returns the stored value unchanged, null included, unlike getFundCode and the other
        // guarded getters.
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getFundCode() {
        // TextUtils.isEmpty is true for both null and zero-length strings, so both become the
        // empty string; a string of spaces is returned as it is.
        if (TextUtils.isEmpty(fundCode)) {
            return "";
        }
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        if (TextUtils.isEmpty(fundName)) {
            return "";
        }
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getNav() {
        if (TextUtils.isEmpty(nav)) {
            return "";
        }
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getNavPercent() {
        if (TextUtils.isEmpty(navPercent)) {
            return "";
        }
        return navPercent;
    }

    public void setNavPercent(String navPercent) {
        this.navPercent = navPercent;
    }

    public int getNavPercentFlag() {
        return navPercentFlag;
    }

    public void setNavPercentFlag(int navPercentFlag) {
        this.navPercentFlag = navPercentFlag;
    }

    public String getNavTime() {
        if (TextUtils.isEmpty(navTime)) {
            return "";
        }
        return navTime;
    }

    public void setNavTime(String navTime) {
        this.navTime = navTime;
    }

    public String getIncomePercent() {
        if (TextUtils.isEmpty(incomePercent)) {
            return "";
        }
        return incomePercent;
    }

    public void setIncomePercent(String incomePercent) {
        this.incomePercent = incomePercent;
    }

    public int getIncomePercentFlag() {
        return incomePercentFlag;
    }

    public void setIncomePercentFlag(int incomePercentFlag) {
        this.incomePercentFlag = incomePercentFlag;
    }

    public String getCreateTime() {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDpAppendInfo() {
        // Unlike most getters here, this one returns the field as stored, so it can be null.
        return dpAppendInfo;
    }

    public void setDpAppendInfo(String dpAppendInfo) {
        this.dpAppendInfo = dpAppendInfo;
    }
}
