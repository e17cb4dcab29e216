/*
 * Holder of an upgrade's display texts and rule values; it does not extend BaseInfo.
 */
package com.dalvolor.update.model;

public final class UpgradeInfo {
    public int type;
    public int isGray;
    public int maxTimes;
    public String title;
    public String message;
    public String guideTitle;
    public String guideMessage;
    public String jumpUrl;
}
