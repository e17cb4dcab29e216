package com.baidu.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the legacy part C tests share: a signed-in user, a wait for the server's answers, and the
 * user's record in the server's store (area legacy_c).
 */
public final class LegacyC {

    public static final String USER = "alice";

    private LegacyC() {
    }

    public static void login() {
        AppServer.login(USER);
    }

    public static void login(String user) {
        AppServer.login(user);
    }

    /** Runs the main looper until the condition holds, for about 20 s at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run the given time (animations, delayed posts). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static JsonObject user() {
        return user(USER);
    }

    public static JsonObject user(String name) {
        return FinanceServer.store().user("legacy_c", name);
    }
}
