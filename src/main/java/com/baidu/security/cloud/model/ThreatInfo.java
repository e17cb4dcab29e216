package com.baidu.security.cloud.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: <br>
 * 木马详细信息<br>
 */
public class ThreatInfo {

    /**
     * 威胁类型列表：风险
     */
    public List risk = new ArrayList();
    /**
     * 威胁类型列表：隐私
     */
    public List privacy = new ArrayList();
    /**
     * 威胁名称
     */
    public String name;
    /**
     * 木马描述
     */
    public String description;
    /**
     * 安全级别
     */
    public String rating;
}
