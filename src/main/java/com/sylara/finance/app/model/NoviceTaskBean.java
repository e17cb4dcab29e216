/*
 * Carries one new-user task as a mutable record: its title, subtitle, target URL, a tag, and two
 * flags, one for whether the task is done and one for whether its reward was issued successfully.
 * Both flags start false until set. With no equals or hashCode defined, two instances compare by
 * identity.
 */
package com.sylara.finance.app.model;

/**
 * 新手任务实体
 */
public class NoviceTaskBean {

    private String missionTitle;
    private String missionUrl;
    private boolean missionDone;
    private String missionSubTitle;
    private boolean awardIssuedSuccess;
    private String tag;

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getMissionUrl() {
        return missionUrl;
    }

    public void setMissionUrl(String missionUrl) {
        this.missionUrl = missionUrl;
    }

    public boolean isMissionDone() {
        return missionDone;
    }

    public void setMissionDone(boolean missionDone) {
        this.missionDone = missionDone;
    }

    public String getMissionSubTitle() {
        return missionSubTitle;
    }

    public void setMissionSubTitle(String missionSubTitle) {
        this.missionSubTitle = missionSubTitle;
    }

    public boolean isAwardIssuedSuccess() {
        return awardIssuedSuccess;
    }

    public void setAwardIssuedSuccess(boolean awardIssuedSuccess) {
        this.awardIssuedSuccess = awardIssuedSuccess;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
