/*
 * Holds a cause in a CrabException subtype named for app launch.
 */
package com.sylara.finance.crab;

/**
 * 启动APP
 */
public class LaunchException extends CrabException {

    public LaunchException(Throwable cause) {
        super(cause);
    }
}
