package com.baidu.finance.ui.mine;

import com.baidu.finance.LegacyC;

import java.util.function.BooleanSupplier;

/**
 * Waits, on the main looper, for an answer of the server replacement to reach a legacy screen.
 */
public final class LegacyServerWait {

    public static void until(BooleanSupplier done) throws InterruptedException {
        LegacyC.waitUntil(done);
    }
}
