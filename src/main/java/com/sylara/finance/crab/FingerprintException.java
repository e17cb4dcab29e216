/*
 * Subtype of CrabException with no fields, told apart purely by its class.
 */
package com.sylara.finance.crab;

/**
 * 指纹异常
 */
public class FingerprintException extends CrabException {

    public FingerprintException(Throwable cause) {
        super(cause);
    }
}
