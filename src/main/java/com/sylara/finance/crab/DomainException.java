/*
 * Carries only its cause; the class itself is the signal handlers check.
 */
package com.sylara.finance.crab;

/**
 * 域名报警
 */
public class DomainException extends CrabException {

    public DomainException(Throwable cause) {
        super(cause);
    }
}
