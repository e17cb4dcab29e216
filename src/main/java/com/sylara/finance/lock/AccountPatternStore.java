package com.sylara.finance.lock;

import android.content.Context;
import android.text.TextUtils;

import com.sylara.finance.app.BaseApplication;
import com.sylara.finance.app.component.login.LoginManager;

import home.cards.AccountUtils;
import home.cards.GestureHelper;
import home.cards.GestureRepository;
import home.cards.RsaUtils;

import java.io.File;
import java.net.URLDecoder;

/**
 * Gesture password of the logged-in account, kept server-encrypted in the account preferences
 * under GestureHelper's per-user key, and the count of unlock tries left (the pattern index, 5
 * when unset).
 */
public class AccountPatternStore {
    private static final String PREFS_NAME = "com.baidu.finance.preferences_name.account";
    private static final String KEY_PATTERN_INDEX = "pattern_index";

    private static AccountPatternStore instance;

    private final Context context;

    private AccountPatternStore(Context context) {
        this.context = context;
    }

    public static synchronized AccountPatternStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountPatternStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return LoginManager.isLoggedIn();
    }

    public void logout() {
        LoginManager.logout();
    }

    /**
     * Whether the account preferences file has been written.
     */
    public boolean hasAccountPrefsFile(Context context) {
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return new File(prefsDir, PREFS_NAME + ".xml").exists();
    }

    public int getPatternIndex() {
        return GestureRepository.getPreferences(context).getInt(KEY_PATTERN_INDEX, 5);
    }

    public static void setPatternIndex(int index) {
        GestureRepository.getPreferences(BaseApplication.app).edit().putInt(KEY_PATTERN_INDEX, index).commit();
    }

    public boolean isPatternEmpty(Context context) {
        return TextUtils.isEmpty(getPattern());
    }

    /**
     * The plain gesture password, as LockPatternUtils encodes it, or "" when there is none. One
     * still waiting for its upload comes from GestureHelper's memory cache.
     */
    public String getPattern() {
        String key = GestureHelper.buildPasswordKey(AccountUtils.getDisplayName());
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String pending = GestureHelper.memoryCache.get(key);
        if (pending != null) {
            return pending;
        }
        String saved = GestureRepository.getPreferences(context).getString(key, "");
        if (TextUtils.isEmpty(saved)) {
            return "";
        }
        return URLDecoder.decode(RsaUtils.decryptWithPublicKey(saved));
    }

    /**
     * An empty pattern removes the gesture password. Any other is kept in memory and uploaded
     * for encryption, then stored.
     */
    public void savePattern(String pattern) {
        String key = GestureHelper.buildPasswordKey(AccountUtils.getDisplayName());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(pattern)) {
            GestureHelper.memoryCache.remove(key);
            GestureRepository.getPreferences(context).edit().remove(key).commit();
        } else {
            GestureHelper.memoryCache.put(key, pattern);
            GestureRepository.uploadGesture(key, pattern, context);
        }
    }
}
