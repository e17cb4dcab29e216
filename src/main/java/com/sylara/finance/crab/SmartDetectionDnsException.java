/*
 * One of several smart-detection subtypes; this one only forwards its cause.
 */
package com.sylara.finance.crab;

/**
 * DNS异常
 */
public class SmartDetectionDnsException extends CrabException {

    public SmartDetectionDnsException(Throwable cause) {
        super(cause);
    }
}
