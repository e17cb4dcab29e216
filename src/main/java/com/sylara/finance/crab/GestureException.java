/*
 * Wraps a cause so gesture failures can be caught on their own.
 */
package com.sylara.finance.crab;

/**
 * 手势异常
 */
public class GestureException extends CrabException {

    public GestureException(Throwable cause) {
        super(cause);
    }
}
