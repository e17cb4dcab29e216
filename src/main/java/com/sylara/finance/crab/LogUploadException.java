/*
 * Wraps a cause as a log upload failure, adding no fields.
 */
package com.sylara.finance.crab;

public class LogUploadException extends CrabException {

    public LogUploadException(Throwable cause) {
        super(cause);
    }
}
