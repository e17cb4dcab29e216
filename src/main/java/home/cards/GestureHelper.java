/*
 * Decides whether the logged-in user already has a gesture record, and builds the preference keys
 * it shares with GestureRepository. isGestureVerified checks the in-memory cache before
 * SharedPreferences. It looks first under the password key, then under the "sw_" key, whose stored
 * value is the encrypted user name plus "close". memoryCache holds values still being uploaded, so
 * checks succeed before the encrypted copy is saved.
 */
package home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.app.component.login.LoginManager;

import java.net.URLDecoder;
import java.util.Hashtable;

public class GestureHelper {

    /**
     * Keyed like the preference entries. GestureRepository adds entries before an upload and
     * removes them once the encrypted value is stored.
     */
    public static volatile Hashtable<String, String> memoryCache = new Hashtable<>();

    /**
     * 是否已存在当前登录名对应的手势密码记录
     */
    public static boolean isGestureVerified(String userName, Context mContext) {
        try {
            if (TextUtils.isEmpty(userName)) {
                return false;
            }
            String key = buildPasswordKey(userName);

            if (memoryCache != null && memoryCache.containsKey(key)) {
                return true;
            }
            // A password entry counts only if it is non-empty after URL decoding; otherwise the
            // close marker is checked.
            String mSavedGesture = GestureRepository.getPreferences(mContext).getString(key, "");

            if (TextUtils.isEmpty(URLDecoder.decode(mSavedGesture))) {
                String cacheKey = buildCacheKey(userName);

                if (memoryCache != null && memoryCache.containsKey(cacheKey)
                        && (userName + "close").equals(memoryCache.get(cacheKey))) {
                    return true;
                }
                mSavedGesture = GestureRepository.getPreferences(mContext).getString(cacheKey, "");
                if (TextUtils.isEmpty(mSavedGesture)) {
                    return false;
                }
                // Example: for user "alice" the stored value must decrypt and decode to exactly
                // "aliceclose".
                mSavedGesture = URLDecoder.decode(RsaUtils.decryptWithPublicKey(mSavedGesture));
                return (userName + "close").equals(mSavedGesture);
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any failure, including a failed decryption, is reported and logged, and the user is
            // then treated as having no record.
            try {
                CrashReporter.report(new CrabInfo
                        .Builder(GestureHelper.class.getName())
                        .setCause(e)
                        .setMessage("【LOG ERROR】手势密码校验异常")
                        .setType(CrabInfo.Type.GESTURE_ERROR)
                        .build());
            } catch (Exception ee) {
                AppLog.logException(ee);
            }
            AppLog.logException(e);
        }
        return false;
    }

    /**
     * 登录名+close 加密后保存时使用的key
     */
    public static String buildCacheKey(String userName) {
        return TextUtils.isEmpty(userName) ? "" : ("sw_" + Md5Utils.md5String(userName));
    }

    /**
     * 已登录时，当前登录名对应的手势密码key
     */
    public static String buildPasswordKey(String userName) {
        // Empty when logged out or when the name is empty; otherwise the name is hashed with MD5
        // into the key.
        return LoginManager.isLoggedIn() && !TextUtils.isEmpty(userName) ?
                ("cr_key_gesture_pass_" + Md5Utils.md5String(userName)) :
                "";
    }

    public static String buildCloseKey(String userName) {
        // Plain-text marker that is uploaded for encryption and later compared against the
        // decrypted "sw_" value.
        return TextUtils.isEmpty(userName) ? "" : (userName + "close");
    }

    public static void clearMemoryCache() {
        if (memoryCache != null) memoryCache.clear();
    }

    public static void showLogoutDialog(Context context, View.OnClickListener onClickListener) {
        // The dialog cannot be cancelled by the user; OK runs the caller's listener and Cancel
        // only dismisses.
        TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(context);
        builder.setTitle("提示");
        builder.setMessage(context.getResources().getString(R.string.forget_lock_to_logout));
        builder.setCancelable(false);
        builder.setPositiveText(context.getResources().getString(android.R.string.ok));
        builder.setPositiveListener(onClickListener);
        builder.setNegativeText(context.getResources().getString(android.R.string.cancel));
        builder.setNegativeListener(v -> dismissDialog(builder, v));
        builder.show();
    }

    private static void dismissDialog(TwoButtonDialog.DialogBuilder builder, View v) {
        builder.dismiss();
    }
}
