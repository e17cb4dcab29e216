/*
 * Smart-detection subtype that is a sibling, not a parent, of the Dns, Proxy and other detection
 * classes.
 */
package com.sylara.finance.crab;

public class SmartDetectionException extends CrabException {

    public SmartDetectionException(Throwable cause) {
        super(cause);
    }
}
