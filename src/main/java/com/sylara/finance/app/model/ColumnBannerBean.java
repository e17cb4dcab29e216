package com.sylara.finance.app.model;

/**
 * A banner inside a column or section: its image, where a tap leads, and the stat tag and extra
 * info recorded for it.
 */
public class ColumnBannerBean {
    private String imageUrl;
    private String detailUrl;
    private String mtjEventId;
    private String dpAppendInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getMtjEventId() {
        return mtjEventId;
    }

    public String getDpAppendInfo() {
        return dpAppendInfo;
    }
}
