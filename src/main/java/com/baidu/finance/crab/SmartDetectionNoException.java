/*
 * Subclass of CrabException that only wraps the cause it is given.
 */
package com.baidu.finance.crab;

public class SmartDetectionNoException extends CrabException {

    public SmartDetectionNoException(Throwable ex) {
        super(ex);
    }

}
