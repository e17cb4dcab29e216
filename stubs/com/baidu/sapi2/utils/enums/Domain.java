// Stand-in for the Baidu passport (sign-in) SDK: the server environments the app can pick.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_RD,
    DOMAIN_QA;

    public Domain forceHttps(boolean forceHttps) {
        return this;
    }
}
