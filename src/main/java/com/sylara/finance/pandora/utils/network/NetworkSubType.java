/*
 * Network kind as classified by getNetworkSubType, each constant carrying a numeric code from -1
 * to 5.
 */
package com.sylara.finance.pandora.utils.network;

public enum NetworkSubType {
    None(-1),
    Wifi(1),
    Mobile2G(2),
    Mobile3G(3),
    Mobile4G(4),
    UnKnown(5);

    public int value;

    NetworkSubType(int value) {
        this.value = value;
    }
}
