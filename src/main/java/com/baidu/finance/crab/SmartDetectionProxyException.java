/*
 * Subclass of CrabException whose one constructor passes its cause upward.
 */
package com.baidu.finance.crab;

public class SmartDetectionProxyException extends CrabException {

    public SmartDetectionProxyException(Throwable ex) {
        super(ex);
    }

}
