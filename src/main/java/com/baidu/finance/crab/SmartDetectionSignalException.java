/*
 * Subclass of CrabException that stores the cause throwable it is given.
 */
package com.baidu.finance.crab;

public class SmartDetectionSignalException extends CrabException {

    public SmartDetectionSignalException(Throwable ex) {
        super(ex);
    }

}
