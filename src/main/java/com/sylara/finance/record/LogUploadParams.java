/*
 * Plain holder for the fields of one log upload request, written through setters and read back as
 * a flat string map by toMap.
 */
package com.sylara.finance.record;

import java.util.HashMap;
import java.util.Map;

public class LogUploadParams {

    /**
     * RecordUtils sets this to "0" for every upload it builds.
     */
    private String source;

    /**
     * 操作系统(安卓或苹果, 安卓：android）
     */
    private String osVersion;

    /**
     * app版本
     */
    private String appVersion;

    /**
     * record IP
     */
    private String recordIp;

    /**
     * record端口
     */
    private String recordPort;

    /**
     * 厅id
     */
    private String recordHall;

    /**
     * 业务码
     */
    private String businessId;

    /**
     * RECORD唯一标志
     */
    private String callbackId;

    /**
     * 拓展信息
     */
    private String extendInfo;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * RecordUtils stores the platform name "android" here.
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setRecordIp(String recordIp) {
        this.recordIp = recordIp;
    }

    public void setRecordPort(String recordPort) {
        this.recordPort = recordPort;
    }

    public void setRecordHall(String recordHall) {
        this.recordHall = recordHall;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * Expects the extend info already serialized as JSON text; RecordUtils passes the output of
     * buildFullExtendInfo.
     */
    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Builds a new HashMap on each call with all nine keys present, including those whose value is
     * still null. Some keys differ from the field names: osVersion goes out as os_version,
     * appVersion as app_version and callbackId as callbackID, so renaming a key changes the
     * request.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("os_version", osVersion);
        map.put("app_version", appVersion);
        map.put("recordIp", recordIp);
        map.put("recordPort", recordPort);
        map.put("recordHall", recordHall);
        map.put("businessId", businessId);
        map.put("callbackID", callbackId);
        map.put("extendInfo", extendInfo);
        return map;
    }
}
