/*
 * Describes an update check response: update_type is meant to be compared against the three
 * constants, while the notice title, content, download url and market name carry what to show. The
 * constants are Strings, so a match needs equals rather than ==.
 */
package com.baidu.finance.model;

import com.baidu.finance.api.ApiModel;

public class UpdateModel extends ApiModel {

    /**
     * Codes for update_type: no prompt, forced update and optional update; any other value,
     * including null, matches none of them.
     */
    public static final String NO_NOTIFY = "0";
    public static final String FORCE_UPDATE = "1";
    public static final String OPTIONAL_UPDATE = "2";

    private String marketName;
    private String update_type;
    private String update_notice_title;
    private String update_notice_content;
    private String update_url_android;

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getUpdate_notice_title() {
        return update_notice_title;
    }

    public void setUpdate_notice_title(String update_notice_title) {
        this.update_notice_title = update_notice_title;
    }

    public String getUpdate_notice_content() {
        return update_notice_content;
    }

    public void setUpdate_notice_content(String update_notice_content) {
        this.update_notice_content = update_notice_content;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getUpdate_url_android() {
        return update_url_android;
    }

    public void setUpdate_url_android(String update_url_android) {
        this.update_url_android = update_url_android;
    }
}
