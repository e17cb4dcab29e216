/*
 * Starts an account login through AccountUtils and reports the outcome twice: as an android
 * Message posted on the default EventBus and through an optional LoginListener. The anonymous
 * WebAuthListener records the uid in beforeSuccess, so that on success it can tell whether a
 * different account signed in. A switch clears the cached token and portrait and posts its own
 * message before the success message. Logout follows a similar path. As an IWalletListener, the
 * class turns wallet login requests into login() and passes lightapp JSON actions to
 * LangBridge.callNative; its other wallet hooks decline.
 */
package com.baidu.finance.common.login;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.finance.common.webview.LangBridge;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.wallet.api.ILightappInvokerCallback;
import com.baidu.wallet.api.ILocationCallback;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;
import com.google.gson.Gson;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.common.push.PushHelper;

import home.cards.AccountUtils;
import home.cards.AppLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper implements IWalletListener {

    /** The licai stoken the login screen fetched for this session; null until then. */
    private static String sToken;

    public static void login(final Context context, final LoginListener loginListener) {
        FNApplication app = (FNApplication) FNApplication.app;
        // Web login is chosen unless extra data exists and its login type is exactly 1. For
        // example, type 1 gives false, while type 0, type 2 or missing extra data give true.
        boolean isWebLogin = app.getExtraData() == null || app.getExtraData().getLoginType() == 0 || app.getExtraData().getLoginType() != 1;
        AccountUtils.startLogin(context, isWebLogin, new WebAuthListener() {

            // Starts empty and is set in beforeSuccess, which runs ahead of onSuccess, so
            // handleSuccess can compare the uid from before the login with the uid after it.
            String previousUser = "";

            @Override
            public void onFailure(SapiResult sapiResult) {
                handleFailure((WebAuthResult) sapiResult);
            }

            @Override
            public void onSuccess(SapiResult sapiResult) {
                handleSuccess((WebAuthResult) sapiResult);
            }

            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {
                previousUser = AccountUtils.getUid();
            }

            public void handleSuccess(WebAuthResult webAuthResult) {
                PushHelper.registerPush(FNApplication.app, PushHelper.getChannelId());
                String currentUser = AccountUtils.getUid();
                // A first login has an empty previous uid, so it never counts as a switch. Only
                // two non-empty, unequal uids post the change-user message, and that message goes
                // out before the success message.
                if (!TextUtils.isEmpty(previousUser) && !TextUtils.isEmpty(currentUser) && !previousUser.equals(currentUser)) {
                    changeUser();
                }
                EventBus.getDefault().post(obtainLoginSuccessMessage());
                if (loginListener != null) {
                    loginListener.onSucess();
                }
            }

            public void handleFailure(WebAuthResult webAuthResult) {
                // A null result posts nothing and leaves the listener uncalled, so callers that
                // wait on either signal get no failure notice.
                if (webAuthResult != null) {
                    EventBus.getDefault().post(obtainFailMessage(webAuthResult.getResultCode(), webAuthResult.getResultMsg()));
                    if (loginListener != null) {
                        loginListener.onFail(webAuthResult.getResultCode(), webAuthResult.getResultMsg());
                    }
                }
            }
        });
    }

    public static void logOut() {
        AccountUtils.logout();
        sendLogoutEvent();
        // Push is registered again after the logout event is posted, and the cached token and
        // portrait are cleared last.
        PushHelper.registerPush(FNApplication.app, PushHelper.getChannelId());
        clearUserInfo();
    }

    public static void clearUserInfo() {
        sToken = null;
        RxPortrait.clearCachedPortrait();
    }

    private static void sendLogoutEvent() {
        Message msg = Message.obtain();
        msg.what = 1007;
        EventBus.getDefault().post(msg);
    }

    public static void changeUser() {
        clearUserInfo();
        Message msg = Message.obtain();
        msg.what = 1016;
        EventBus.getDefault().post(msg);
    }

    public static Message obtainLoginSuccessMessage() {
        Message message = Message.obtain();
        message.what = 1001;
        return message;
    }

    public static Message obtainFailMessage(int errCode, String errMsg) {
        Message message = Message.obtain();
        message.what = 1002;
        message.arg1 = errCode;
        message.obj = errMsg;
        return message;
    }

    /**
     * Prefixes the key with the display name while logged in, so "fund" becomes "user1fund" for
     * that user. While logged out the key is returned unchanged.
     */
    public static String getIdCacheKey(String key) {
        String userName = AccountUtils.isLoggedIn() ? AccountUtils.getDisplayName() : "";
        return userName + key;
    }

    public static void setsToken(String token) {
        sToken = token;
    }

    public static String getsToken() {
        return sToken;
    }

    public static boolean isFNLogin() {
        return AccountUtils.isLoggedIn();
    }

    public static String getBduss() {
        return AccountUtils.getBduss();
    }

    @Override
    public void login(ILoginBackListener iLoginBackListener) {
        // No LoginListener is passed, so the result of this login reaches other code only through
        // the EventBus messages posted by login().
        login(FNApplication.app, null);
    }

    @Override
    public boolean startPage(String path) {
        // This hook and the two that follow report false, and getMethodList returns an empty set,
        // so the wallet side gets no page, location or share handling from here.
        return false;
    }

    @Override
    public boolean getCurrentLocation(ILocationCallback iLocationCallback) {
        return false;
    }

    @Override
    public boolean callShare(Activity activity, Map<String, String> map, ILightappInvokerCallback iLightappInvokerCallback) {
        return false;
    }

    @Override
    public Set<String> getMethodList() {
        return new HashSet<>();
    }

    @Override
    public void lightappInvoke(Context context, String action, ILightappInvokerCallback iLightappInvokerCallback) {
        // A missing action, context or callback returns without a result. A context that is not an
        // Activity fails the cast, and that exception, like any JSON parse error, is logged and
        // the call is dropped.
        if (TextUtils.isEmpty(action) || context == null || iLightappInvokerCallback == null) {
            return;
        }
        try {
            JavaObject javaObject = new Gson().fromJson(action, JavaObject.class);
            LangBridge.callNative((Activity) context, javaObject, iLightappInvokerCallback);
        }catch (Exception e){
            AppLog.logException(e);
        }
    }

    public interface LoginListener {

        void onSucess();

        void onFail(int errCode, String errMsg);

    }
}
