/*
 * Holds an app update response: an update type code, a notice title and content, a market name and
 * an Android download link, all as strings.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * 升级Model
 */
public class UpdateModel extends BaseModel {
    /**
     * The update codes are strings, so they must be compared with equals; a null update_type
     * matches none of the three.
     */
    public static final String NO_NOTIFY = "0";

    public static final String FORCE_UPDATE = "1";

    public static final String OPTIONAL_UPDATE = "2";

    private String update_type;

    private String update_notice_title;

    private String update_notice_content;

    private String marketName;

    private String update_url_android;

    /**
     * Returns the raw code, possibly null, without mapping it to one of the constants.
     */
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
