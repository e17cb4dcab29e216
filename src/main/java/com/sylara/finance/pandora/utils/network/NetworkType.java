/*
 * Connection kinds that the detectors report, each with a numeric code.
 */
package com.sylara.finance.pandora.utils.network;

public enum NetworkType {
    None(-1),
    Wifi(1),
    Mobile(2),
    UnKnown(3);

    public int value;

    NetworkType(int value) {
        this.value = value;
    }
}
