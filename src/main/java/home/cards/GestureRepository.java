/*
 * Stores gesture records in one private SharedPreferences file and moves them to a
 * server-encrypted form. syncGestureKeys finds legacy "key_gesture_pass_" entries, deletes them
 * and hands each value to a listener. uploadIfNeeded and migrateGestureKey upload the
 * user-name-plus-"close" marker when isGestureVerified finds nothing. uploadGesture asks the
 * encryption API every 20 seconds until a success response arrives, then writes the encrypted data
 * under the given key and clears the matching memoryCache entry.
 */
package home.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.EncryptBean;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.lock.AccountPatternStore;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GestureRepository {

    private static SharedPreferences prefs;

    /**
     * The preferences from the first context are kept for the process; contexts passed later are
     * ignored.
     */
    public static synchronized SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            synchronized (GestureRepository.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("com.baidu.finance.preferences_name.account", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static void syncGestureKeys(Context context, GestureUploadListener uploadListener) {
        try {
            Map<String, ?> prefsAll = null;
            SharedPreferences preferences = getPreferences(context);
            if (preferences != null) {
                prefsAll = preferences.getAll();
            }
            if (prefsAll != null) {
                for (String key : prefsAll.keySet()) {
                    // Example: "key_gesture_pass_abc" gives offset "abc", and it is skipped if
                    // "cr_key_gesture_pass_abc" or "closeabc" already exists.
                    if (!TextUtils.isEmpty(key) && key.startsWith("key_gesture_pass_") && !key.contains("tmp_bb")) {
                        String offset = key.substring("key_gesture_pass_".length());
                        String dst_key = "cr_key_gesture_pass_" + offset;
                        String close_key = "close" + offset;
                        if (prefsAll.containsKey(dst_key) || prefsAll.containsKey(close_key)) {//新密码不为空
                            continue;
                        }
                        Object pattern_data = prefsAll.get(key);
                        // The legacy entry is deleted even when its value is empty or not a
                        // string, so each entry is migrated at most once.
                        getPreferences(context).edit().remove(key).commit();
                        if (pattern_data == null || !(pattern_data instanceof String)) continue;
                        if (TextUtils.isEmpty((String) pattern_data)) continue;
                        // "cr_" plus the old key equals dst_key above. The value sits in
                        // memoryCache until the upload stores the encrypted form.
                        dst_key = "cr_" + key;
                        if (GestureHelper.memoryCache != null) GestureHelper.memoryCache.put(dst_key, (String) pattern_data);
                        uploadListener.onUpload(dst_key, (String) pattern_data);
                    }
                }

            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public static void uploadGesture(String key, String gesture, Context context) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(gesture) || context == null) return;
        // Ticks start at once and repeat every 20 seconds, each sending a fresh encryption
        // request, so a response that is not a success just waits for the next tick.
        Observable.interval(0, 20, TimeUnit.SECONDS)
                .flatMap(tick -> requestEncrypt(gesture, tick))
                .retryWhen(GestureRepository::retryAfterDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<EncryptBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            CrashReporter.report(new CrabInfo
                                    .Builder(this.getClass().getName())
                                    .setCause(e)
                                    .setMessage("【LOG ERROR】手势上传异常")
                                    .setType(CrabInfo.Type.GESTURE_ERROR)
                                    .build());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(EncryptBean encryptBean) {
                        saveEncrypted(encryptBean);
                    }

                    public void saveEncrypted(EncryptBean encryptBean) {
                        // Only a "0" return code with non-empty data is stored.
                        if ("0".equals(encryptBean.getRet()) && !TextUtils.isEmpty(encryptBean.data)) {
                            try {
                                if (LoginManager.isLoggedIn()) {
                                    // The current user's "sw_" entry is removed first; when key is
                                    // that same entry, it is written again on the next line.
                                    getPreferences(context).edit().remove(GestureHelper.buildCacheKey(AccountUtils.getDisplayName())).commit();
                                }
                                getPreferences(context).edit().putString(key, encryptBean.data).commit();
                                AccountPatternStore.setPatternIndex(5);
                                if (GestureHelper.memoryCache != null) GestureHelper.memoryCache.remove(key);
                                // Unsubscribing ends the interval, so no further requests are
                                // sent.
                                unsubscribe();
                            } catch (Exception e) {
                                try {
                                    // A failed save removes the key so no partial value is left,
                                    // then reports the failure.
                                    getPreferences(context).edit().remove(key).commit();
                                    CrashReporter.report(new CrabInfo
                                            .Builder(this.getClass().getName())
                                            .setCause(e)
                                            .setMessage("【LOG ERROR】手势存储异常")
                                            .setType(CrabInfo.Type.GESTURE_ERROR)
                                            .build());
                                } catch (Exception ee) {
                                    AppLog.logException(e);
                                }
                                AppLog.logException(e);
                            }
                        }
                    }
                });
    }

    private static Observable<EncryptBean> requestEncrypt(String gesture, Long tick) {
        return ApiFactory.INSTANCE
                .getBaseApiService()
                .encryptData(URLEncoder.encode(gesture));
    }

    /**
     * Maps every error to a 20-second timer without inspecting it, so every kind of error is
     * retried.
     */
    private static Observable retryAfterDelay(Observable Observable) {
        return Observable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                return delay(throwable);
            }

            public Observable<?> delay(Throwable data) {
                return Observable.timer(20, TimeUnit.SECONDS);
            }
        });
    }

    /**
     * For a logged-in user with no record, puts the close marker in memoryCache under the "sw_"
     * key so that isGestureVerified returns true at once, then uploads it.
     */
    public static void uploadIfNeeded(Context context) {
        if (LoginManager.isLoggedIn()) {
            String display_name = AccountUtils.getDisplayName();
            if (!TextUtils.isEmpty(display_name) && !GestureHelper.isGestureVerified(display_name, context)) {
                String key = GestureHelper.buildCacheKey(display_name);
                String mSavedGesture = GestureHelper.buildCloseKey(display_name);
                if (GestureHelper.memoryCache != null) GestureHelper.memoryCache.put(key, mSavedGesture);
                uploadGesture(key, mSavedGesture, context);
            }
        }
    }

    /**
     * Returns early when a record already exists. A non-empty legacy value, keyed by the raw
     * display name, is only copied into memoryCache under its "cr_" key. Otherwise the close
     * marker is cached and uploaded as in uploadIfNeeded. Nothing happens when memoryCache is
     * null.
     */
    public static void migrateGestureKey(Context context) {
        if (LoginManager.isLoggedIn() && !TextUtils.isEmpty(AccountUtils.getDisplayName())) {
            if (GestureHelper.isGestureVerified(AccountUtils.getDisplayName(), context)) return;
            String key = "key_gesture_pass_" + AccountUtils.getDisplayName();
            String mSavedGesture = getPreferences(context).getString(key, "");
            if (GestureHelper.memoryCache != null) {
                if (!TextUtils.isEmpty(mSavedGesture)) {
                    GestureHelper.memoryCache.put("cr_" + key, mSavedGesture);
                } else {
                    key = GestureHelper.buildCacheKey(AccountUtils.getDisplayName());
                    mSavedGesture = GestureHelper.buildCloseKey(AccountUtils.getDisplayName());
                    GestureHelper.memoryCache.put(key, mSavedGesture);
                    uploadGesture(key, mSavedGesture, context);
                }
            }
        }
    }
}
