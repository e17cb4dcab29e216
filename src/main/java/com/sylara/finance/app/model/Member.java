package com.sylara.finance.app.model;

import java.io.Serializable;

/**
 * The user's membership level and the page that explains it. Passed to the person center in an
 * intent, so it is Serializable.
 */
public class Member implements Serializable {
    private String levelName;
    private String url;
    /**
     * 0: the level is always shown; else only with a person-center skin.
     */
    private int rightsShowSkinBind;

    public String getLevelName() {
        return levelName;
    }

    public String getUrl() {
        return url;
    }

    public int getRightsShowSkinBind() {
        return rightsShowSkinBind;
    }
}
