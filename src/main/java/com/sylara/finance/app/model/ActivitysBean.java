/*
 * Holds one recommended-activity card: a title and intro, the ColumnListBean items it shows, and
 * whether a "view more" link appears along with its H5 target. The class only stores values, and
 * each getter returns the stored reference as it is.
 */
package com.sylara.finance.app.model;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 活动推荐列表
 */
public class ActivitysBean {
    private String cardName;
    private String cardIntroduce;
    /**
     * The list reference is stored and returned directly, so changes made through the getter's
     * result show in this bean.
     */
    private List<ColumnListBean> recommendDetaiList;
    private boolean isShowMore; //是否显示查看更多文案 true false
    @Nullable
    private String isMoreUrl; //查看更多点击跳转H5 String url

    @Nullable
    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    @Nullable
    public String getCardIntroduce() {
        return cardIntroduce;
    }

    public void setCardIntroduce(String cardIntroduce) {
        this.cardIntroduce = cardIntroduce;
    }

    @Nullable
    public List<ColumnListBean> getRecommendDetaiList() {
        return recommendDetaiList;
    }

    public void setRecommendDetaiList(List<ColumnListBean> recommendDetaiList) {
        this.recommendDetaiList = recommendDetaiList;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }
    @Nullable
    public String getIsMoreUrl() {
        return isMoreUrl;
    }

    public void setIsMoreUrl(@Nullable String isMoreUrl) {
        this.isMoreUrl = isMoreUrl;
    }
}
