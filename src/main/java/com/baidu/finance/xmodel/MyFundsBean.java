/*
 * One fund row: a detail URL, code, name, nav with its percent and time, an income percent, two
 * int flags and a creation time. The @Table annotation maps the class to table MyFundsTable in
 * database myfunds. It also names afterTableCreate as a creation hook and sets needUid. Every
 * string getter except getDetailUrl turns null into an empty string, so callers can use those
 * values without null checks.
 */
package com.baidu.finance.xmodel;

import android.text.TextUtils;

import com.baidu.finance.database.annotation.Table;

@Table(name = "MyFundsTable",
        dbName = "myfunds",
        afterTableCreate = "afterTableCreate",
        needUid = true)
public class MyFundsBean {

    private String detailUrl;
    private String fundCode;
    private String fundName;
    private String nav;
    private String navPercent;
    private int navPercentFlag;
    private String navTime;
    private String incomePercent;
    private int incomePercentFlag;
    private String createTime;

    /**
     * Unlike the other string getters, this one returns null when the URL is unset.
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so a null code comes back as "". Any other
     * value, even spaces only, comes back unchanged.
     */
    public String getFundCode() {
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

    public String getNav() {
        return TextUtils.isEmpty(nav) ? "" : nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getNavPercent() {
        return TextUtils.isEmpty(navPercent) ? "" : navPercent;
    }

    public void setNavPercent(String navPercent) {
        this.navPercent = navPercent;
    }

    /**
     * The int flags are returned as stored, 0 when unset, with no range check.
     */
    public int getNavPercentFlag() {
        return navPercentFlag;
    }

    public void setNavPercentFlag(int navPercentFlag) {
        this.navPercentFlag = navPercentFlag;
    }

    public String getNavTime() {
        return TextUtils.isEmpty(navTime) ? "" : navTime;
    }

    public void setNavTime(String navTime) {
        this.navTime = navTime;
    }

    public String getIncomePercent() {
        return TextUtils.isEmpty(incomePercent) ? "" : incomePercent;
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
        return TextUtils.isEmpty(createTime) ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
