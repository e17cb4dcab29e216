/*
 * Holds what a reward page shows once a new-user mission is done: an image reference, a title, a
 * subtitle and a list of AlertCSSListBean entries. Each field is read and written through its own
 * getter and setter. Two instances are equal when all four fields match, with null matching only
 * null, and hashCode mixes the same four fields so equal objects hash alike.
 */
package com.sylara.finance.app.model;

import java.util.List;

/**
 * 新手任务完成奖励页实体
 */
public class NewUserMissionAwardBean {

    private String awardPic;
    private String awardTitle;
    private String awardSubTitle;
    private List<AlertCSSListBean> alertCSSList;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Because this uses getClass rather than instanceof, an instance of a subclass is never
        // equal to a plain instance, even when every field matches.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NewUserMissionAwardBean newUserMissionAwardBean = (NewUserMissionAwardBean) obj;
        if (awardPic != null ? !awardPic.equals(newUserMissionAwardBean.awardPic) : newUserMissionAwardBean.awardPic != null) {
            return false;
        }
        if (awardTitle != null ? !awardTitle.equals(newUserMissionAwardBean.awardTitle) : newUserMissionAwardBean.awardTitle != null) {
            return false;
        }
        if (awardSubTitle != null ? !awardSubTitle.equals(newUserMissionAwardBean.awardSubTitle) : newUserMissionAwardBean.awardSubTitle != null) {
            return false;
        }
        // List.equals compares elements pairwise in order through their own equals, so the same
        // beans in a different order make two instances unequal.
        return alertCSSList != null ? alertCSSList.equals(newUserMissionAwardBean.alertCSSList) : newUserMissionAwardBean.alertCSSList == null;
    }

    @Override
    public int hashCode() {
        // A null field adds 0. For example, with only awardTitle set to "a" (hash 97), result goes
        // 0, 97, 3007, 93217. Calling a setter changes the hash, so an instance should not be
        // changed while it sits in a hash-based collection.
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

    public List<AlertCSSListBean> getAlertCSSList() {
        return alertCSSList;
    }

    public void setAlertCSSList(List<AlertCSSListBean> alertCSSList) {
        this.alertCSSList = alertCSSList;
    }
}
