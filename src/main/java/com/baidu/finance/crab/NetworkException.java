/*
 * Subclass of CrabException whose constructor only hands its cause to super.
 */
package com.baidu.finance.crab;

/**
 * 网络连接异常
 */
public class NetworkException extends CrabException {

    public NetworkException(Throwable ex) {
        super(ex);
    }
}
