/*
 * Login-success subtype of CrabException that holds nothing but its cause.
 */
package com.sylara.finance.crab;

public class LoginSuccException extends CrabException {
    public LoginSuccException(Throwable cause) {
        super(cause);
    }
}
