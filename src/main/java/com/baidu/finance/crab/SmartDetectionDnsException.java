/*
 * Subclass of CrabException whose one constructor passes its cause upward.
 */
package com.baidu.finance.crab;

public class SmartDetectionDnsException extends CrabException{

    public SmartDetectionDnsException(Throwable ex) {
        super(ex);
    }

}
