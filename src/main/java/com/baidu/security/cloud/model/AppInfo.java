package com.baidu.security.cloud.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: <br>
 * 应用程序扫描信息<br>
 */
public class AppInfo {
    /**
     * 应用名称
     */
    public String appLabel;

    /**
     * 包名
     */
    public String appPackName;
    /**
     * 版本号
     */
    public int apkVersion;
    /**
     * apk文件路径
     */
    public String apkPath;
    /**
     * md5签名
     */
    public String md5;
    /**
     * 安全级别
     */
    public int appLevel;
    /**
     * 木马列表
     */
    public List malwareList = new ArrayList();
    /**
     * 木马名称列表
     */
    public List malwareNames = new ArrayList();

}
