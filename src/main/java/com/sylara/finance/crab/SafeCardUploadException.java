/*
 * Wraps a cause for safe card upload failures, adding no fields.
 */
package com.sylara.finance.crab;

public class SafeCardUploadException extends CrabException {
    public SafeCardUploadException(Throwable cause){
        super(cause);
    }
}
