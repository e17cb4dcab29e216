/*
 * Update-check result: the BaseInfo fields plus status, the force and gray flags, and the download
 * type.
 */
package com.dalvolor.update.model;

public class ClientUpdateInfo extends BaseInfo {
    public int status;          // 0 不升级，1 升级，2 引导打开已安装的新包
    public int isForceUpdate;
    public int isGray;
    public DownloadType downloadType;
}
