/*
 * Holds one skin announcement: the ad type, the top and bottom image files (null when no images
 * were verified), the two tip lines and the ad link. HomeSkinAdManager fills it in postSkinEvent
 * and sends it as the obj of an EventBus Message.
 */
package com.sylara.finance.home;

import java.io.File;

/**
 * 功能描述 换肤页数据实体类
 */

public class SkinAdPayload {
    private String adType;
    private File topFile;
    private File bottomFile;
    private String[] tips;
    private String adUrl;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public File getTopFile() {
        return topFile;
    }

    public void setTopFile(File topFile) {
        this.topFile = topFile;
    }

    public File getBottomFile() {
        return bottomFile;
    }

    public void setBottomFile(File bottomFile) {
        this.bottomFile = bottomFile;
    }

    public String[] getTips() {
        return tips;
    }

    public void setTips(String[] tips) {
        this.tips = tips;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
