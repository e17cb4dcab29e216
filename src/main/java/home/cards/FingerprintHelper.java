/*
 * Static entry points for fingerprint unlock: reading and writing the on/off state, checking
 * hardware and enrollment, running authentication, and queuing the home guide. The state is stored
 * through one lazily created FingerprintCrypto as one of two per-user tokens built by
 * buildStorageKey. isFingerprintEnabled and isFingerprintDisabled decrypt the stored value and
 * compare it with a token, so both return false when nothing is stored or decryption fails.
 * FingerprintManagerCompat is likewise created once from the application context and reused.
 */
package home.cards;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.crab.CrabInfo;

import java.util.Random;

public class FingerprintHelper {

    private static FingerprintCrypto cryptor;
    private static FingerprintManagerCompat fingerprintManager;

    @RequiresApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintEnabled() {
        try {
            initCryptor();
            String content = cryptor.decryptStored();
            // Any exception, including the case where nothing is stored yet for this user, ends in
            // false.
            return content.equals(buildStorageKey("fp_open"));
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return false;
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintDisabled() {
        try {
            initCryptor();
            String content = cryptor.decryptStored();
            // This is not simply the inverse of isFingerprintEnabled. With no stored state both
            // methods return false, so true here means a close was explicitly recorded.
            return content.equals(buildStorageKey("fp_close"));
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return false;
    }

    public static boolean setFingerprintEnabled(boolean enabled) {
        try {
            // Below API 23 nothing is stored and the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initCryptor();
                cryptor.encryptAndStore(enabled ? buildStorageKey("fp_open") : buildStorageKey("fp_close"));
                return true;
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return false;
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static void initCryptor() throws Exception {
        if (cryptor == null) {
            cryptor = new FingerprintCrypto();
        }
    }

    private static String buildStorageKey(String type) {
        // 保持 seed 的不变性
        Random random = new Random(LoginManager.prefixWithUid(type).hashCode());
        StringBuilder builder = new StringBuilder();
        String key = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int keyLength = key.length();
        // Each of the 16 draws picks one character from the 62-character alphabet above.
        for (int i = 0; i < 16; i++) {
            builder.append(key.charAt(random.nextInt(keyLength)));
        }
        // md5 两次
        return Md5Utils.md5String(Md5Utils.md5String(builder.toString()));
    }

    public static boolean isFingerprintAvailable(Context context) {
        if (context == null) return false;
        initFingerprintManager(context);

        // When no hardware is found, a crash report and a log entry are made before returning
        // false. A failure while reporting is only logged.
        if (fingerprintManager.isHardwareDetected()) {
            return true;
        }

        try {
            CrashReporter.report(new CrabInfo.Builder(context.getClass().getName())
                    .setMessage("没有指纹识别的硬件")
                    .setType(CrabInfo.Type.FINGERPRINT_ERROR)
                    .build());
        } catch (Exception ex) {
            AppLog.logException(ex);
        }

        AppLog.error("没有指纹识别的硬件");
        return false;
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        if (context == null) return false;
        initFingerprintManager(context);
        return fingerprintManager.hasEnrolledFingerprints();
    }

    @RequiresApi(Build.VERSION_CODES.M)
    static void authenticate(@NonNull Context context, CancellationSignal cancel, @NonNull FingerprintManagerCompat.AuthenticationCallback callback) throws Exception {
        initFingerprintManager(context);

        CryptoObjectFactory factory = new CryptoObjectFactory();
        // Each attempt builds a new CryptoObject. Exceptions from creating it reach the caller,
        // and FingerprintVerifyDialog catches them.
        fingerprintManager.authenticate(factory.createCryptoObject(), 0, cancel, callback, null);
    }

    private static void initFingerprintManager(Context context) {
        if (fingerprintManager == null) {
            // The application context is used so this static field never holds an activity.
            fingerprintManager = FingerprintManagerCompat.from(context.getApplicationContext());
        }
    }

    public static void showHomeGuideIfNeeded(Context context){
        // Only the seen flag is checked here. The remaining conditions live in
        // FingerprintHomeModule.isEnabledForUser.
        boolean showFirstGuide = CommonConfig.getInstance().
                getBoolean("HOME_FIRST_FINGERPRINT_DIALOG", true);

        if(showFirstGuide){
            FingerprintHomeModule homeModule = new FingerprintHomeModule(context);
            DialogQueue.getInstance().enqueue(homeModule, context);
        }
    }
}
