/*
 * Wraps the account SDK for the app. init sets it up once. login starts the web sign-in, and its
 * listener either rewrites the session cookies or reports the failure, then posts an EventBus
 * Message and notifies an optional LoginCallback. logout clears the same cookies and posts its own
 * Message. Login, account switch and logout all touch the same cookie set: STOKEN on two hosts,
 * BDUSS on four, and LiCai_UID on DomainConfig.mainDomain. Smaller helpers expose the login state,
 * display name, a cached CUID and the client id.
 */
package com.sylara.finance.app.component.login;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.sapi2.utils.enums.Domain;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.common.DomainConfig;

import home.cards.AccountSdkInitializer;
import home.cards.AccountUtils;
import home.cards.AppCookieManager;
import home.cards.AppLog;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    /**
     * Environment handed to the account SDK in init. It is a mutable public static, so any change
     * must happen before init runs to take effect there.
     */
    public static Domain domain = Domain.DOMAIN_ONLINE;
    /**
     * Process-wide cache for getCuid. An empty value counts as "not cached yet", so a failed
     * lookup is retried on the next call.
     */
    private static String cachedCuid;

    /**
     * Sets up the account SDK with the shared domain and the app's log and stetho flags, then the
     * second SDK component with the stetho flag. Call it before login or any account query.
     */
    public static void init(Application application) {
        AccountSdkInitializer.initAccountSdk(application, domain, AppFlags.logEnabled, AppFlags.stethoEnabled);
        AccountSdkInitializer.initRim(application, AppFlags.stethoEnabled);
    }

    /**
     * Starts the sign-in flow. The anonymous listener below receives the SDK result and then calls
     * back into the static helpers of this class. A null callback is allowed; only the EventBus
     * events are posted then.
     */
    public static void login(Context context, LoginCallback callback) {
        FNApplication app = (FNApplication) FNApplication.app;
        // Ends up true unless extra data exists and its login type is exactly 1. Example: type 1
        // gives false; type 0, type 2 or no extra data gives true.
        boolean isPassportLoginEnabled = app.getExtraData() == null ||
                                                 app.getExtraData().getLoginType() == 0 ||
                                                 app.getExtraData().getLoginType() != 1;

        AccountUtils.startLogin(context, isPassportLoginEnabled, new WebAuthListener() {

            // Holds the value of AccountUtils.getStringSync() read in beforeSuccess, which runs
            // before onSuccess. handleLoginSuccess compares it with the value read after sign-in
            // to detect that a different account logged in.
            String uidBeforeSwitch = "";

            @Override
            public void onSuccess(SapiResult result) {
                WebAuthResult authResult = (WebAuthResult) result;
                handleLoginSuccess(authResult);
            }

            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {
                uidBeforeSwitch = AccountUtils.getStringSync();
            }

            @Override
            public void onFailure(SapiResult result) {
                WebAuthResult authResult = (WebAuthResult) result;
                handleLoginFailure(authResult);
            }

            // Order matters here. On an account switch the previous user's cookies are blanked and
            // a switch event is posted first. Then the new cookies are written, the success event
            // is posted and the callback runs.
            void handleLoginSuccess(WebAuthResult authResult) {
                String stoken = AccountUtils.getStringSync();
                // Runs only when both values are non-empty and differ. Example: "A" before and "B"
                // after clears the old cookies; an empty value before, or "A" both times, skips
                // the clearing.
                if (!TextUtils.isEmpty(uidBeforeSwitch) && !TextUtils.isEmpty(stoken) && !uidBeforeSwitch.equals(stoken)) {
                    postSwitchAccountEvent();
                    try {
                        // Cookie exceptions are swallowed, so a failure partway through leaves the
                        // remaining cookies untouched and still lets the success path run.
                        AppLog.appendToFile("login  切换账号  清除前用户数据");
                        //第三个参数代表存储cookie与域名
                        AppCookieManager.setCookie("STOKEN", "", "8.site-one.example");
                        AppCookieManager.setCookie("STOKEN", "", "8.site-two.example");

                        AppCookieManager.setCookie("BDUSS", "", "site-one.example");
                        AppCookieManager.setCookie("BDUSS", "", "site-two.example");

                        AppCookieManager.setCookie("BDUSS", "", "site-three.example");
                        AppCookieManager.setCookie("BDUSS", "", "site-four.example");


                        // The uid cookie is bound to DomainConfig.mainDomain rather than the
                        // hosts above.
                        Cookie cookie = new Cookie.Builder().name("LiCai_UID").value("").domain(DomainConfig.mainDomain).build();
                        // Saves the blanked uid cookie before reloading the cookie store, so the
                        // reload does not see the old user's uid.
                        AppCookieManager.saveCookie(cookie);
                        AppCookieManager.loadRefreshCookies();
                    } catch (Exception e) {
                    }
                }
                // This block runs on every successful login, switched or not. An exception in it
                // is swallowed, and the success event and callback still follow.
                try {
                    //第三个参数代表存储cookie与域名
                    AppLog.appendToFile("login success");
                    AppCookieManager.setCookie("STOKEN", stoken, "8.site-one.example");
                    AppCookieManager.setCookie("STOKEN", stoken, "8.site-two.example");

                    AppCookieManager.setCookie("BDUSS", AccountUtils.getBduss(), "site-one.example");
                    AppCookieManager.setCookie("BDUSS", AccountUtils.getBduss(), "site-two.example");

                    AppCookieManager.setCookie("BDUSS", AccountUtils.getBduss(), "site-three.example");
                    AppCookieManager.setCookie("BDUSS", AccountUtils.getBduss(), "site-four.example");

                    // The uid cookie value comes from AccountUtils.getEncryptedUid(), while the
                    // STOKEN cookies use the value read above.
                    String lnCookie = AccountUtils.getEncryptedUid();
                    Cookie cookie = new Cookie.Builder().name("LiCai_UID").value(lnCookie).domain(DomainConfig.mainDomain).build();
                    AppCookieManager.saveCookie(cookie);
                    AppCookieManager.loadAdCookies();
                } catch (Exception e) {
                }

                // Posted after the cookies are written, so EventBus subscribers reacting to it see
                // the new session cookies.
                postLoginSuccessEvent();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            void handleLoginFailure(WebAuthResult authResult) {
                // A null result ends here, with no fail event and no callback, so the caller hears
                // nothing about the failure.
                if (authResult == null) {
                    return;
                }
                String resultMsg = authResult.getResultMsg();
                int errorCode = authResult.getResultCode();
                postLoginFailEvent(errorCode, resultMsg);
                if (callback != null) {
                    callback.onFail(errorCode, resultMsg);
                }
            }
        });
    }

    /**
     * Logs out in the SDK first, then blanks the same cookies that login writes. Every exception
     * is swallowed.
     */
    public static void logout() {
        try {
            AccountUtils.logout();

            try {
                AppLog.appendToFile("login  logout success stoken null");
                //第三个参数代表存储cookie与域名
                AppCookieManager.setCookie("STOKEN", "", "8.site-one.example");
                AppCookieManager.setCookie("STOKEN", "", "8.site-two.example");

                AppCookieManager.setCookie("BDUSS", "", "site-one.example");
                AppCookieManager.setCookie("BDUSS", "", "site-two.example");

                AppCookieManager.setCookie("BDUSS", "", "site-three.example");
                AppCookieManager.setCookie("BDUSS", "", "site-four.example");

                String lnCookie = "";
                Cookie cookie = new Cookie.Builder().name("LiCai_UID").value(lnCookie).domain(DomainConfig.mainDomain).build();
                AppCookieManager.saveCookie(cookie);
                AppCookieManager.loadRefreshCookies();
            } catch (Exception e) {
            }

            // Sits in the outer try, so it is skipped only when AccountUtils.logout() itself
            // throws. A cookie failure still lets it post.
            postLogoutEvent();
        } catch (Exception e) {
        }
    }

    public static boolean isLoggedIn() {
        return AccountUtils.isLoggedIn();
    }

    public static String getUserName() {
        return AccountUtils.getDisplayName();
    }

    /**
     * Reads the CUID from the SDK on the first call and caches it. When the read throws, the
     * exception is logged and an empty string is returned.
     */
    public static String getCuid() {
        if (!TextUtils.isEmpty(cachedCuid)) {
            return cachedCuid;
        }
        try {
            cachedCuid = CommonParam.getCUID(FNApplication.app);
        } catch (Exception e) {
            AppLog.logException(e);
            cachedCuid = "";
        }
        return cachedCuid;
    }

    /**
     * Not cached: each call asks the SDK again. The result is "" when the SDK throws.
     */
    public static String getClientId() {
        String clientId = "";
        try {
            clientId = SapiUtils.getClientId(FNApplication.app);
        } catch (Exception e) {
        }
        return clientId;
    }

    /**
     * Each post helper takes a pooled Message, sets only the what code (plus arg1 and obj for
     * failures) and posts it on the default EventBus. Subscribers tell the events apart by that
     * code.
     */
    private static void postLogoutEvent() {
        Message message = Message.obtain();
        message.what = 1007;
        EventBus.getDefault().post(message);
    }

    private static void postSwitchAccountEvent() {
        Message message = Message.obtain();
        message.what = 1016;
        EventBus.getDefault().post(message);
    }

    private static void postLoginSuccessEvent() {
        Message message = Message.obtain();
        message.what = 1001;
        EventBus.getDefault().post(message);
    }

    /**
     * The SDK result code goes in arg1 and its message text in obj. Unlike the other post helpers,
     * this one is public.
     */
    public static void postLoginFailEvent(int resultCode, String resultMsg) {
        Message message = Message.obtain();
        message.what = 1002;
        message.arg1 = resultCode;
        message.obj = resultMsg;
        EventBus.getDefault().post(message);
    }

    // 已登录时在字符串前加上uid
    public static String prefixWithUid(String str) {
        // Example: logged in with uid "42" and str "_key" gives "42_key"; logged out gives "_key".
        String uid = isLoggedIn() ? AccountUtils.getUid() : "";
        return uid + str;
    }

    /**
     * Both methods are called on the SDK listener's thread after the EventBus event has been
     * posted.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFail(int resultCode, String msg);
    }
}
