/*
 * Subclass of CrabException that stores the cause throwable it is given.
 */
package com.baidu.finance.crab;

public class SmartDetectionEnvironmentException extends CrabException {

    public SmartDetectionEnvironmentException(Throwable ex) {
        super(ex);
    }

}
