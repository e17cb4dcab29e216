/*
 * A process-wide singleton over CommonConfig. Getters read a key with a default coded here, and
 * setters write the key back, so an unset key falls back to that default. Values for one product
 * or one user are stored under a fixed prefix followed by the id.
 */
package unnamed;

import android.content.Context;

import home.cards.CommonConfig;

/**
 * Switches and per-user values of the legacy screens, kept in the app's settings
 * (CommonConfig). The test flags ("test1".."test4") are set by nothing but a developer's own
 * settings; the threat scan before a payment is on until switched off.
 */
public class FeatureFlags {

    private static final String KEY_THREAT_SCAN = "threat_scan_enabled";
    private static final String KEY_GESTURE_LOCK = "gesture_lock_enabled";
    private static final String KEY_INFO_SWITCH = "info_switch_on";
    private static final String KEY_SESSION = "session_value";
    private static final String KEY_PRODUCT = "product_value_";
    private static final String KEY_PERMISSION = "permission_";
    private static final String KEY_FORCE_CHECK = "force_check_switch";

    /**
     * Built on the first getInstance call and then kept for the process.
     */
    private static FeatureFlags instance;

    private final CommonConfig config;

    private FeatureFlags() {
        config = CommonConfig.getInstance();
    }

    /**
     * The context is ignored. The first call builds the instance, and later calls return the same
     * one.
     */
    public static synchronized FeatureFlags getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    /**
     * Reads any key through the singleton with the caller's default.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getInstance(context).config.getBoolean(key, defaultValue);
    }

    /**
     * A flag that was never stored reads as off.
     */
    public boolean isEnabled(String flag) {
        return config.getBoolean(flag, false);
    }

    /**
     * Returns true whenever the key is stored, whatever its value, so a flag stored as false still
     * counts as present.
     */
    public boolean hasFlag(String flag) {
        return config.contains(flag);
    }

    public boolean isThreatScanEnabled() {
        return config.getBoolean(KEY_THREAT_SCAN, true);
    }

    public void setThreatScanEnabled(boolean enabled) {
        config.putBoolean(KEY_THREAT_SCAN, enabled);
    }

    /**
     * Reads the same key as isThreatScanEnabled, so switching either off switches this off too.
     */
    public boolean isScanEnabled() {
        return isThreatScanEnabled();
    }

    /**
     * Another reader of the threat-scan key. It gives the same answer as isThreatScanEnabled.
     */
    public boolean isSafeScanOn() {
        return isThreatScanEnabled();
    }

    public boolean isGestureLockEnabled() {
        // Unset means off.
        return config.getBoolean(KEY_GESTURE_LOCK, false);
    }

    public void setGestureLockEnabled(boolean enabled) {
        config.putBoolean(KEY_GESTURE_LOCK, enabled);
    }

    /**
     * Message reminders are on until switched off.
     */
    public boolean isInfoSwitchOn() {
        return config.getBoolean(KEY_INFO_SWITCH, true);
    }

    public void setInfoSwitchOn(boolean on) {
        config.putBoolean(KEY_INFO_SWITCH, on);
    }

    /**
     * Every call overwrites the one stored value.
     */
    public void setSessionValue(int value) {
        config.putInt(KEY_SESSION, value);
    }

    /**
     * A null value removes the product's entry.
     */
    public void setProductValue(String itemId, String value) {
        if (value == null) {
            config.remove(KEY_PRODUCT + itemId);
        } else {
            // The key is the prefix followed by the item id: item A1 is stored as
            // product_value_A1.
            config.putString(KEY_PRODUCT + itemId, value);
        }
    }

    public boolean hasPermission(String userId) {
        // Each user has a separate key, for example permission_42 for user 42. A user never set
        // reads as not permitted.
        return config.getBoolean(KEY_PERMISSION + userId, false);
    }

    public void setPermission(String userId, boolean permitted) {
        config.putBoolean(KEY_PERMISSION + userId, permitted);
    }

    public void forceCheckSwitch(boolean force) {
        config.putBoolean(KEY_FORCE_CHECK, force);
    }
}
