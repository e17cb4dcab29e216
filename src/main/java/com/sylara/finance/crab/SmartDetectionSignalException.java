/*
 * Signal detection subtype of CrabException that stores only its cause.
 */
package com.sylara.finance.crab;

public class SmartDetectionSignalException extends CrabException {

    public SmartDetectionSignalException(Throwable cause) {
        super(cause);
    }
}
