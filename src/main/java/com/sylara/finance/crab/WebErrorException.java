/*
 * Web failure subtype wrapping a cause, with no fields of its own.
 */
package com.sylara.finance.crab;

public class WebErrorException extends CrabException{
    public WebErrorException(Throwable cause) {
        super(cause);
    }
}
