/*
 * Holds one process-wide greeting in static fields and decides what a logged-in user is greeted
 * with. getGreetingForLevel turns a level into a yes/no on using the user's name.
 * getGreetingForName builds the name greeting and caches it in nickName, and getGreeting reads
 * that cache back. resetGreeting clears the cache and posts an EventBus message (what 1015) so
 * listeners can redraw.
 */
package com.sylara.finance.utils;

import android.os.Message;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import com.sylara.finance.app.component.login.LoginManager;

public class GreetingManager {
    public static String defaultGreeting = "Hi, 您好";

    /**
     * Empty or null means no name greeting is cached, and getGreeting then falls back to
     * defaultGreeting.
     */
    public static String nickName;

    public static String lastNickName;

    public static void resetGreeting() {
        nickName = "";
        lastNickName = "";
        postGreetingUpdate();
    }

    public static String getGreeting() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return defaultGreeting;
    }

    public static String getGreetingForLevel(String varifiedName, int level) {
        // Levels 2 and above may show the name; for example, level 1 gets defaultGreeting, while
        // level 3 with "A*B" gets "Hi, AB".
        if (level >= 2) {
            return getGreetingForName(varifiedName, true);
        }
        return getGreetingForName(varifiedName, false);
    }

    public static String getGreetingForName(String varifiedName, boolean shouldInit) {
        // A logged-out user gets an empty string, not defaultGreeting.
        if (!LoginManager.isLoggedIn()) {
            return "";
        }

        if (!shouldInit) {
            return defaultGreeting;
        }

        if (!TextUtils.isEmpty(varifiedName)) {
            // Every "*" is stripped before caching; "Li**" becomes "Hi, Li".
            nickName = "Hi, " + varifiedName.replace("*", "");

            return nickName;
        }

        if (!TextUtils.isEmpty(nickName)) {
            // 有缓存，直接返回已缓存的昵称
            return nickName;
        }

        return TextUtils.isEmpty(nickName) ? defaultGreeting : nickName;
    }

    private static void postGreetingUpdate() {
        Message message = Message.obtain();
        message.what = 1015;
        EventBus.getDefault().post(message);
    }
}
