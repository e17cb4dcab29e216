/*
 * Subclass of CrabException that stores the cause throwable it is given.
 */
package com.baidu.finance.crab;

public class LogUploadNetException extends CrabException {

    public LogUploadNetException(Throwable ex) {
        super(ex);
    }

}
