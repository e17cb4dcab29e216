/*
 * Wraps a login failure cause, with no state beyond CrabException.
 */
package com.sylara.finance.crab;

public class LoginFailException extends CrabException {
    public LoginFailException(Throwable cause) {
        super(cause);
    }
}
