package com.baidu.finance.model.ad;

import java.util.List;

/**
 * A prize won in an activity: its name and value, the page with its details, and what sharing it
 * posts.
 */
public class RewardPropsBean {

    private String title;
    private String rewardName;
    private String rewardValue;
    private String linkURL;
    private List<ShareInfo> shareInfoList;

    public String getTitle() {
        return title;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public List<ShareInfo> getShareInfoList() {
        return shareInfoList;
    }

    public static class ShareInfo {
        public String title;
        public String content;
        public String linkUrl;
        public String imageUrl;
    }
}
