/*
 * Reports whether the device can run armeabi-v7a code. Before Lollipop it accepts a primary ABI of
 * armeabi-v7a or arm64-v8a; later it scans the 32-bit ABI list. Any Throwable is logged and gives
 * false.
 */
package com.sylara.finance.utils

import android.os.Build
import home.cards.AppLog

object ArmAbiChecker {

    fun supportsArmV7(): Boolean {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return Build.CPU_ABI == "armeabi-v7a" || Build.CPU_ABI == "arm64-v8a"
            }
            for (abi in Build.SUPPORTED_32_BIT_ABIS) {
                if ("armeabi-v7a" == abi) {
                    return true
                }
            }
        } catch (e: Throwable) {
            AppLog.logException(e)
        }

        return false
    }

}
