/*
 * Smart-detection subtype whose only state is the cause given to it.
 */
package com.sylara.finance.crab;

/**
 * 一切正常
 */
public class SmartDetectionNoException extends CrabException {

    public SmartDetectionNoException(Throwable cause) {
        super(cause);
    }
}
