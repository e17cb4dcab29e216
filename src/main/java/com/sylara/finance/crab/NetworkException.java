/*
 * Network failure subtype; its constructor just forwards the cause upward.
 */
package com.sylara.finance.crab;

public class NetworkException extends CrabException {
    public NetworkException(Throwable cause) {
        super(cause);
    }
}
