/*
 * Holds one startup image URL with its start and end times, all kept as plain strings.
 */
package com.baidu.finance.cms;

public class CmsStartUpImageConfig {
    public String image_url;
    public String start_time;
    public String end_time;
}
