package com.sylara.finance.common.debug;

/**
 * 增加Debug开关, 配合DebugFloatingService 面板 .
 */
public class DebugSwitch {
    /**
     * When false, the floating panel clears its log text instead of listing entries.
     */
    public static boolean LOG_SHOW = false;

}
