/*
 * Lets script in the hosted page drive its web activity: `back` closes the page or jumps to the
 * main screen, and `login` starts a login when none exists. When login succeeds, `onLoginSuccess`
 * reloads the web view. The activity is held weakly, so every entry point first fetches it and
 * does nothing if it is gone.
 */
package com.baidu.finance.product.v2;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sylara.finance.FinanceApplication;
import com.sylara.finance.MainActivity;

import java.lang.ref.WeakReference;

import unnamed.LoginCallback;
import unnamed.UserSession;

/**
 * H5与客户端交互接口.
 *
 */
public class ConsumeJavascriptInterface implements LoginCallback.Host {
    /**
     * 返回当前页面.
     */
    private static final String BACKTO_PAST = "back";
    /**
     * 返回主页面.
     */
    private static final String BACKTO_MAIN = "main";

    /**
     * Weak, so this bridge, which the web view keeps, does not stop a finished activity from being
     * collected.
     */
    private WeakReference<WebViewWithoutTitleActivity> mActivity; //WebViewWithoutTitleActivity的弱引用

    public ConsumeJavascriptInterface(WebViewWithoutTitleActivity activity) {
        mActivity = new WeakReference<WebViewWithoutTitleActivity>(activity);
    }

    /**
     * 返回到前一个页面.
     *
     * @param direct back: 返回到前一个页面(默认).
     *               main: 返回到主页面.
     */
    @JavascriptInterface
    public void back(String direct) {
        // Page script may call this after the activity is gone, and then the call is a no-op.
        WebViewWithoutTitleActivity activity = mActivity.get();
        if (activity != null) {
            // "back" and any other value, null included, finish this screen.
            if (BACKTO_PAST.equals(direct)) {
                activity.finish();
            } else if (BACKTO_MAIN.equals(direct)) {
                // CLEAR_TOP with SINGLE_TOP reuses a main screen already in the task and closes
                // everything above it, this page included. This activity is not finished
                // explicitly here.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else {
                activity.finish();
            }
        }

    }

    /**
     * 登录成功后重新加载页面，带上登录态.
     */
    @Override
    public void onLoginSuccess() {
        WebViewWithoutTitleActivity activity = mActivity.get();
        if (activity != null) {
            // Reloads whatever page is currently shown, so it is fetched again after the login.
            WebViewWithoutTitleActivity.getWebView(activity).reload();
        }
    }

    /**
     * A failed login is ignored, and the page stays as it is.
     */
    @Override
    public void onLoginFail(int errCode, String errMsg) {
    }

    /**
     * H5登陆界面调.
     */
    @JavascriptInterface
    public void login(String status) {
        WebViewWithoutTitleActivity activity = mActivity.get();
        if (activity != null) {
            final Context application = FinanceApplication.getAppContext();
            // 检查登陆，未登录时发起登录
            final UserSession userSession = UserSession.getInstance(application);
            // The status argument is not read. Nothing is started when already logged in. The
            // callback gets this object as its host.
            if (!userSession.isLogin()) {
                userSession.login(new LoginCallback(this), activity);
            }
        }
    }
}
