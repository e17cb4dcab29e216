/*
 * Holds the display data for one item of a novice offer list: rate value and name, project term
 * and name, coupon labels and return values, a detail URL, two flags and a list of
 * AlertCSSListBean entries. Each field has a plain getter and setter with no checks or conversion,
 * so values come back exactly as they were set.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sylara.finance.app.model.AlertCSSListBean;

import java.util.List;

public class NoviceListBean {
    /**
     * 优惠券利率信息
     */
    private String profitRateValue;

    public
    @NonNull
    String getProfitRateValue() {
        return profitRateValue;
    }

    public void setProfitRateValue(String profitRateValue) {
        this.profitRateValue = profitRateValue;
    }

    /**
     * 优惠券利率描述
     */
    private String profitRateName;

    public
    @NonNull
    String getProfitRateName() {
        return profitRateName;
    }

    public void setProfitRateName(String profitRateName) {
        this.profitRateName = profitRateName;
    }

    /**
     * This primitive flag is false until set. It and isSafeItem are the class's only booleans.
     */
    private boolean canShowDetail;

    public boolean isCanShowDetail() {
        return canShowDetail;
    }

    public void setCanShowDetail(boolean canShowDetail) {
        this.canShowDetail = canShowDetail;
    }

    /**
     * getDetailUrl returns this value as stored, with no check against canShowDetail.
     */
    private String detailUrl;

    public
    @NonNull
    String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * 优惠券适用的项目期限
     */
    private String projectCycle;

    public
    @NonNull
    String getProjectCycle() {
        return projectCycle;
    }

    public void setProjectCycle(String projectCycle) {
        this.projectCycle = projectCycle;
    }

    /**
     * 优惠券金额
     */
    private String couponLabel;

    /**
     * These accessors carry no nullness annotation, unlike the rate, term and detail getters
     * above.
     */
    public String getCouponLabel() {
        return couponLabel;
    }

    public void setCouponLabel(String couponLabel) {
        this.couponLabel = couponLabel;
    }

    /**
     * Defaults to 0 until set. The class itself attaches no meaning to any value.
     */
    private int couponReturnType;

    public int getCouponReturnType() {
        return couponReturnType;
    }

    public void setCouponReturnType(int couponReturnType) {
        this.couponReturnType = couponReturnType;
    }

    private String couponReturnValue;

    public String getCouponReturnValue() {
        return couponReturnValue;
    }

    public void setCouponReturnValue(String couponReturnValue) {
        this.couponReturnValue = couponReturnValue;
    }

    private String projectName;
    /**
     * The accessors drop the field's is prefix and become isSafeItem and setSafeItem. The setter
     * can assign without this because its parameter is named safeItem.
     */
    private boolean isSafeItem;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public boolean isSafeItem() {
        return isSafeItem;
    }

    public void setSafeItem(boolean safeItem) {
        isSafeItem = safeItem;
    }

    private String couponInfo;

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * 加息鼓励
     */
    private String couponRateLabel;

    /**
     * An integer that defaults to 0 until set, like couponReturnType.
     */
    private int newUserType;

    private String buttonLabel;

    private List<AlertCSSListBean> couponRateLabelCSSList;

    public String getCouponRateLabel() {
        return couponRateLabel;
    }

    public void setCouponRateLabel(String couponRateLabel) {
        this.couponRateLabel = couponRateLabel;
    }

    public int getNewUserType() {
        return newUserType;
    }

    public void setNewUserType(int newUserType) {
        this.newUserType = newUserType;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    @Nullable
    public List<AlertCSSListBean> getCouponRateLabelCSSList() {
        return couponRateLabelCSSList;
    }

    public void setCouponRateLabelCSSList(List<AlertCSSListBean> couponRateLabelCSSList) {
        this.couponRateLabelCSSList = couponRateLabelCSSList;
    }
}
