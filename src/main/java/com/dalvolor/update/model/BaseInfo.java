/*
 * Serializable description of an update package and its prompt texts, shared by ClientUpdateInfo
 * and RuleInfo.
 */
package com.dalvolor.update.model;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    public String vname;
    public int vcode;
    public String prodLine;
    public String pkgName;
    public String downUrl;
    public String apkMd5;
    public String signSha1;
    public String title;
    public String message;
    public String guideTitle;
    public String guideMessage;
    public int type;
    public String jumpUrl;

    /**
     * Copies all thirteen fields from baseInfo, which must not be null; strings are shared
     * references, not new strings.
     */
    public void setBaseInfo(BaseInfo baseInfo) {
        vname = baseInfo.vname;
        vcode = baseInfo.vcode;
        prodLine = baseInfo.prodLine;
        pkgName = baseInfo.pkgName;
        downUrl = baseInfo.downUrl;
        apkMd5 = baseInfo.apkMd5;
        signSha1 = baseInfo.signSha1;
        title = baseInfo.title;
        message = baseInfo.message;
        guideTitle = baseInfo.guideTitle;
        guideMessage = baseInfo.guideMessage;
        type = baseInfo.type;
        jumpUrl = baseInfo.jumpUrl;
    }
}
