/*
 * Award shown for a new-user mission: a picture, title, subtitle and a list of alert CSS entries.
 * equals and hashCode are value-based over all four fields.
 */
package com.baidu.finance.xmodel;

import com.baidu.finance.model.mine.MyBubbleTips;

import java.util.List;

public class NewUserMissionAwardBean {

    private String awardPic;
    private String awardTitle;
    private String awardSubTitle;
    private List<MyBubbleTips.AlertCSSListBean> alertCSSList;

    /**
     * Compares each field null-safely. The list is compared with List.equals, so element order
     * matters and each element is compared by its own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewUserMissionAwardBean bean = (NewUserMissionAwardBean) o;

        if (awardPic != null ? !awardPic.equals(bean.awardPic) : bean.awardPic != null) return false;
        if (awardTitle != null ? !awardTitle.equals(bean.awardTitle) : bean.awardTitle != null)
            return false;
        if (awardSubTitle != null ? !awardSubTitle.equals(bean.awardSubTitle) : bean.awardSubTitle != null)
            return false;
        return alertCSSList != null ? alertCSSList.equals(bean.alertCSSList) : bean.alertCSSList == null;

    }

    /**
     * Combines the same four fields with a multiplier of 31, counting null as 0. Example: with
     * only awardTitle set, to hash h, the steps give 0, h, 31h and then 961h, wrapping on int
     * overflow.
     */
    @Override
    public int hashCode() {
        int result = awardPic != null ? awardPic.hashCode() : 0;
        result = 31 * result + (awardTitle != null ? awardTitle.hashCode() : 0);
        result = 31 * result + (awardSubTitle != null ? awardSubTitle.hashCode() : 0);
        result = 31 * result + (alertCSSList != null ? alertCSSList.hashCode() : 0);
        return result;
    }

    public String getAwardPic() {
        return awardPic;
    }

    public void setAwardPic(String awardPic) {
        this.awardPic = awardPic;
    }

    public String getAwardTitle() {
        return awardTitle;
    }

    public void setAwardTitle(String awardTitle) {
        this.awardTitle = awardTitle;
    }

    public String getAwardSubTitle() {
        return awardSubTitle;
    }

    public void setAwardSubTitle(String awardSubTitle) {
        this.awardSubTitle = awardSubTitle;
    }

    public List<MyBubbleTips.AlertCSSListBean> getAlertCSSList() {
        return alertCSSList;
    }

    public void setAlertCSSList(List<MyBubbleTips.AlertCSSListBean> alertCSSList) {
        this.alertCSSList = alertCSSList;
    }

}
