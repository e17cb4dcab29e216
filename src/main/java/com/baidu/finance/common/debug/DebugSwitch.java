/*
 * Holds one global, writable flag for showing logs, which is false unless some code sets it.
 */
package com.baidu.finance.common.debug;

public class DebugSwitch {
    public static boolean LOG_SHOW = false;
}
