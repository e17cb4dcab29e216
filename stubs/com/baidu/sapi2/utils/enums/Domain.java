// Stand-in for the Baidu passport (sign-in) SDK: the server environments the app can pick.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    // The passport servers cannot be had: each environment names a reserved host that never resolves.
    DOMAIN_ONLINE("https://passport.invalid"),
    DOMAIN_RD("https://passport-rd.invalid"),
    DOMAIN_QA("https://passport-qa.invalid");

    private final String url;

    Domain(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public Domain forceHttps(boolean forceHttps) {
        return this;
    }
}
