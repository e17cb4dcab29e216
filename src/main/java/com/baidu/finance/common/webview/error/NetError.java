/*
 * Pairs a network check identifier with a flag saying whether that check found the network
 * available. Each identifier constant is a distinct power of two and has a matching display
 * message constant. Equality and hashing use the identifier alone.
 */
package com.baidu.finance.common.webview.error;

public class NetError {

    /**
     * The check identifiers are 1, 2, 4, 8 and 16, one bit each, so several can be OR-ed into one
     * int mask and tested with AND; for example NET_DNS | NET_PROXY is 24.
     */
    public static final int NET_CONNECTED = 1;

    public static final String NET_CONNECTED_MESSAGE = "网络连接检测";

    public static final int NET_SINGAL = 1 << 1;

    public static final String NET_SIGNAL_MESSAGE = "网络信号检测";

    public static final int NET_ENVIRONMENT = 1 << 2;

    public static final String NET_ENVIRONMENT_MESSAGE = "网络环境检测";

    public static final int NET_DNS = 1 << 3;

    public static final String NET_DNS_MESSAGE = "DNS检测";

    public static final int NET_PROXY = 1 << 4;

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
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NetError netError = (NetError) o;
        // Only netId is compared, so a passing and a failing result for the same check are equal,
        // and a hash set keeps at most one entry per check.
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
