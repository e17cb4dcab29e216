/*
 * Value object that pairs a network-check id with whether that check found the network available;
 * equality and hash use the id alone.
 */
package com.sylara.finance.common.webview.error;

public class NetError {

    /**
     * Each id is a distinct single bit from 1 to 16, and each has a message below with a matching
     * name.
     */
    public static final int NET_CONNECTED = 0x1;
    public static final int NET_SINGAL = 0x02;
    public static final int NET_ENVIRONMENT = 0x04;
    public static final int NET_DNS = 0x08;
    public static final int NET_PROXY = 0x10;

    public static final String NET_CONNECTED_MESSAGE = "网络连接检测";
    public static final String NET_SIGNAL_MESSAGE = "网络信号检测";
    public static final String NET_ENVIRONMENT_MESSAGE = "网络环境检测";
    public static final String NET_DNS_MESSAGE = "DNS检测";
    public static final String NET_PROXY_MESSAGE = "网络代理检测";

    private int netId;
    private boolean netAvailable;

    public NetError(int netId, boolean netAvailable) {
        this.netId = netId;
        this.netAvailable = netAvailable;
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public boolean isNetAvailable() {
        return netAvailable;
    }

    public void setNetAvailable(boolean netAvailable) {
        this.netAvailable = netAvailable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetError netError = (NetError) o;
        // netAvailable is ignored, so results for the same check are equal even if one passed and
        // one failed, and a hash set keeps only one per id.
        return netId == netError.netId;
    }

    @Override
    public int hashCode() {
        return netId;
    }

    @Override
    public String toString() {
        return "NetError{" +
                "netId=" + netId +
                ", netAvailable=" + netAvailable +
                '}';
    }
}
