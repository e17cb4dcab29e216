/*
 * Subclass of CrabException that stores the cause throwable it is given.
 */
package com.baidu.finance.crab;

public class WebLoadFinishedException extends CrabException {

    public WebLoadFinishedException(Throwable ex) {
        super(ex);
    }
}
