/*
 * Kept distinct from LogUploadException; both only wrap a given cause.
 */
package com.sylara.finance.crab;

public class LogUploadNetException extends CrabException {
    public LogUploadNetException(Throwable cause){
        super(cause);
    }
}
