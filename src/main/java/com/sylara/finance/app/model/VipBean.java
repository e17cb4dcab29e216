package com.sylara.finance.app.model;

/**
 * The user's VIP state: its badge and the page a tap on it opens.
 */
public class VipBean {
    private boolean vip;
    private String iconUrl;
    private String openUrl;

    public boolean isVip() {
        return vip;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
