/*
 * Subclass of CrabException that only wraps the cause it is given.
 */
package com.baidu.finance.crab;

public class AssetException extends CrabException{

    public AssetException(Throwable ex) {
        super(ex);
    }
}
