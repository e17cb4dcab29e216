package com.baidu.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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

    /** Runs the main looper until the condition holds, for about 20 s at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, as waitUntil does, for the next screen that the app starts; returns its intent, or null. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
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
