/*
 * One novice mission: title, URL, subtitle, a tag, and two booleans for whether the mission is
 * done and whether its award was issued successfully. All accessors store or return fields
 * unchanged. The booleans are false and the strings are null until set.
 */
package com.baidu.finance.xmodel;

public class NoviceTaskBean {

    private String missionTitle;
    private String missionUrl;
    private boolean missionDone;
    private String missionSubTitle;
    private boolean awardIssuedSuccess;
    /**
     * A free string; this class checks no values for it.
     */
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
