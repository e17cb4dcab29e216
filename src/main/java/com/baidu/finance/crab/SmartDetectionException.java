/*
 * Subclass of CrabException whose constructor only hands its cause to super.
 */
package com.baidu.finance.crab;

public class SmartDetectionException extends CrabException{

    public SmartDetectionException(Throwable ex) {
        super(ex);
    }
}
