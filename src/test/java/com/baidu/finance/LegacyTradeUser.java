package com.baidu.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import finance.server.FinanceServer;

import java.time.Duration;

/**
 * What the legacy trade screens' tests share: a signed-in user and the user's record in the server's store
 * (area legacy_trade).
 */
public final class LegacyTradeUser {

    public static final String USER = "alice";

    private LegacyTradeUser() {
    }

    public static void login() {
        AppServer.login(USER);
    }

    /** Lets the main looper run the given time (animations, delayed posts). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static JsonObject user() {
        return user(USER);
    }

    public static JsonObject user(String name) {
        return FinanceServer.store().user("legacy_trade", name);
    }
}
