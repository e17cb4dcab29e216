/*
 * Proxy detection subtype; like its siblings, it forwards the cause unchanged.
 */
package com.sylara.finance.crab;

/**
 * 代理异常
 */
public class SmartDetectionProxyException extends CrabException {

    public SmartDetectionProxyException(Throwable cause) {
        super(cause);
    }
}
