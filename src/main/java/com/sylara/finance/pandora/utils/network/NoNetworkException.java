/*
 * Checked throwable for the lack of a network connection; it extends Throwable directly, so catch
 * (Exception) blocks do not catch it.
 */
package com.sylara.finance.pandora.utils.network;

/**
 * 没有网络连接的异常.
 *
 */
public class NoNetworkException extends Throwable {

    public NoNetworkException() {
        super();
    }

    public NoNetworkException(String message) {
        super(message);
    }

    public NoNetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoNetworkException(Throwable cause) {
        super(cause);
    }

}
