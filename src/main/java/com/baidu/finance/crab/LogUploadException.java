/*
 * Subclass of CrabException whose one constructor passes its cause upward.
 */
package com.baidu.finance.crab;

public class LogUploadException extends CrabException {

    public LogUploadException(Throwable ex) {
        super(ex);
    }
}
