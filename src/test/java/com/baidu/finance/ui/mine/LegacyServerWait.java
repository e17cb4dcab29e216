package com.baidu.finance.ui.mine;

import com.sylara.finance.AppServer;

import java.util.function.BooleanSupplier;

/**
 * Waits, on the main looper, for an answer of the server replacement to reach a legacy screen.
 */
public final class LegacyServerWait {

    public static void until(BooleanSupplier done) throws InterruptedException {
        AppServer.waitUntil(done);
    }
}
