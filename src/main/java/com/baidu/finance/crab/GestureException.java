/*
 * Subclass of CrabException that only wraps the cause it is given.
 */
package com.baidu.finance.crab;

public class GestureException extends CrabException{

    public GestureException(Throwable ex) {
        super(ex);
    }



}
