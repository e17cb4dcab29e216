/*
 * Holds a domain configuration: a white-list kept as one string, an int refresh interval and a
 * long version number. Each value is read and written only through its own getter and setter.
 */
package com.baidu.finance.xmodel;

public class DomainConfigBean {
    private String domainWhiteList;
    private int refreshInterval;
    private long version;

    public String getDomainWhiteList() {
        return domainWhiteList;
    }

    public void setDomainWhiteList(String domainWhiteList) {
        this.domainWhiteList = domainWhiteList;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
