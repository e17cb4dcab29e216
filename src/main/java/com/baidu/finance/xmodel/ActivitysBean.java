/*
 * Holds one card of recommended items: a name, an introduction, a list of ColumnListBean rows, and
 * an optional "more" link with its flag. Values are stored and returned as given, with no checks
 * and no copies.
 */
package com.baidu.finance.xmodel;

import android.support.annotation.Nullable;

import java.util.List;

public class ActivitysBean
{
    private String cardName;
    private String cardIntroduce;
    private List<ColumnListBean> recommendDetaiList;
    private boolean isShowMore;
    @Nullable
    private String isMoreUrl;

    @Nullable
    public String getCardName() { return cardName; }

    public void setCardName(String cardName) { this.cardName = cardName; }

    @Nullable
    public String getCardIntroduce() { return cardIntroduce; }

    public void setCardIntroduce(String cardIntroduce) { this.cardIntroduce = cardIntroduce; }

    /**
     * Returns the stored list reference, so changes made through it show up in this bean; it is
     * null until set.
     */
    @Nullable
    public List<ColumnListBean> getRecommendDetaiList() { return recommendDetaiList; }

    public void setRecommendDetaiList(List<ColumnListBean> recommendDetaiList) { this.recommendDetaiList = recommendDetaiList; }

    public boolean isShowMore() { return isShowMore; }

    public void setShowMore(boolean showMore) { isShowMore = showMore; }

    @Nullable
    public String getIsMoreUrl() { return isMoreUrl; }

    public void setIsMoreUrl(@Nullable String isMoreUrl) { this.isMoreUrl = isMoreUrl; }
}
