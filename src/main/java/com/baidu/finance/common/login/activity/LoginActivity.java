/*
 * Runs the SDK login page in a SapiWebView and turns its outcome into the app's login state. On
 * success it syncs the portrait and asks for a "licai" stoken. Only once that stoken is non-empty
 * does it store the stoken, post the success event on EventBus, notify the listener fields,
 * register push and finish. On failure it notifies the same listeners and EventBus and finishes at
 * once. Fast registration runs in FastRegActivity, and its result is routed back into the same
 * AuthorizationListener, while external links open LoadExternalWebViewActivity.
 */
package com.baidu.finance.common.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.finance.common.login.LoginHelper;
import com.baidu.finance.ui.more.ForgetPassword;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.ui.FastRegActivity;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.common.push.PushHelper;
import com.sylara.finance.widget.ErrorNetView;
import com.sylara.finance.widget.titlebar.TitleBar;

import gpt.SapiResourceIds;
import gpt.SapiWebViewHelper;

import home.cards.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class LoginActivity extends LoginBaseActivity {

    /**
     * Read into businessFrom; only BUSINESS_FROM_ACCOUNT_CENTER makes the success and failure
     * paths set an activity result for the caller.
     */
    public static final String EXTRA_PARAM_LOGIN_FROM_BUSINESS = "extra_from_account_center";

    public static final int BUSINESS_FROM_ACCOUNT_CENTER = 1;

    private SapiWebView webView;

    private TitleBar titleBar;

    private ErrorNetView errorNetView;

    private int businessFrom;

    /**
     * Shared by the web login and the FastRegActivity result in onActivityResult, so both paths
     * end the same way.
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {

        @Override
        public void onSuccess() {
            AppLog.info("sapi login onSuccess");
            // The portrait is synced on success and on failure; its subscriber ignores every
            // event, so the outcome of the sync does not affect login.
            syncPortrait();

            // Success does not close the activity here; finishing waits for the stoken request to
            // succeed.
            fetchLicaiStokenAndLogin();
        }

        @Override
        public void onFailed(int resultCode, String resultMsg) {
            AppLog.info("sapi login onFailed:" + resultCode + ", " + resultMsg);
            syncPortrait();

            if (mLoginListener != null) {
                mLoginListener.onFail(resultCode, resultMsg);
            }

            if (mWalletLoginBackListner != null) {
                mWalletLoginBackListner.onFail(resultCode, resultMsg);
            }

            EventBus.getDefault().post(LoginHelper.obtainFailMessage(resultCode, resultMsg));

            // Listeners are cleared after one notification, so a later event cannot report to them
            // a second time.
            mLoginListener = null;
            mWalletLoginBackListner = null;

            if (businessFrom == BUSINESS_FROM_ACCOUNT_CENTER) {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }

        @Override
        public boolean onForgetPwd() {
            AppLog.info("sapi login onForgetPwd");

            Intent forgetPwdIntent = new Intent(LoginActivity.this,
                    ForgetPassword.class);
            startActivity(forgetPwdIntent);
            return true;
        }
    };

    private void syncPortrait() {
        RxPortrait.sync(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops the login screen from appearing in screenshots or on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(SapiResourceIds.layout.layout_sapi_webview);
        setupViews();
    }


    protected void setupViews() {
        // Defaults to -1 when the extra is missing, so no caller result is set.
        businessFrom = getIntent().getIntExtra(EXTRA_PARAM_LOGIN_FROM_BUSINESS, -1);

        titleBar = (TitleBar) findViewById(SapiResourceIds.id.sapi_titlebar);
        webView = (SapiWebView) findViewById(SapiResourceIds.id.sapi_webview);
        SapiWebViewHelper.init(this, webView);
        errorNetView = (ErrorNetView) findViewById(SapiResourceIds.id.error_net_view);

        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {

            @Override
            public void onFinish() {
                finish();
            }

        });

        webView.setAuthorizationListener(authorizationListener);

        webView.setFastRegHandler(new SapiWebView.FastRegHandler() {

            @Override
            public void handleFastReg() {
                Intent intent = new Intent(LoginActivity.this,
                        FastRegActivity.class);
                // The result comes back under request code 1003 and is handled in
                // onActivityResult.
                startActivityForResult(intent, 1003);
            }

        });

        webView.setLoadExternalWebViewCallback(new SapiWebView.LoadExternalWebViewCallback() {

            @Override
            public void loadExternalWebview(SapiWebView.LoadExternalWebViewResult loadExternalWebViewResult) {
                Intent intent = new Intent(LoginActivity.this, LoadExternalWebViewActivity.class);
                intent.putExtra(LoadExternalWebViewActivity.EXTRA_EXTERNAL_TITLE, loadExternalWebViewResult.defaultTitle);
                intent.putExtra(LoadExternalWebViewActivity.EXTRA_EXTERNAL_URL, loadExternalWebViewResult.externalUrl);
                startActivity(intent);
            }
        });

        titleBar.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPress(true);
            }
        });

        FNApplication app = (FNApplication) FNApplication.app;
        // Missing extra data or login type 0 calls loadLogin(1), and type 1 calls loadLogin(0).
        // Any other type loads nothing.
        if (app.getExtraData() == null) {
            webView.loadLogin(1);
        } else if (app.getExtraData().getLoginType() == 0) {
            webView.loadLogin(1);
        } else if (app.getExtraData().getLoginType() == 1) {
            webView.loadLogin(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first forwarded to the WebView. The fast-registration code 1003 is then
        // checked: result 1001 counts as success, and 1002 as failure carrying the result_code
        // extra (default -100) and result_msg.
        webView.onAuthorizedResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (resultCode == 1001) {
                authorizationListener.onSuccess();
            }
            if (resultCode == 1002) {
                authorizationListener.onFailed(data.getIntExtra("result_code",-100), data.getStringExtra("result_msg"));

            }
        }
    }

    private void fetchLicaiStokenAndLogin() {
        AppLog.info("loginactivity---setTplStoken");
        final SapiAccount account = SapiAccountManager.getInstance().getSession();
        // With no session the request is skipped, so nothing is reported and the activity stays
        // open.
        if (account == null) {
            AppLog.info("loginactivity---account==null");
        } else {
            List<String> tpls = new ArrayList<String>();
            tpls.add("licai");
            SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {

                @Override
                public void onStart() {
                    AppLog.info("loginactivity---onStart");
                }

                @Override
                public void onFailure(SapiResult sapiResult) {
                    GetTplStokenResult result = (GetTplStokenResult) sapiResult;
                    // Failure reports only to mLoginListener and leaves the activity open;
                    // handleBackPress later logs out a login that never got an stoken.
                    if (mLoginListener != null) {
                        mLoginListener.onFail(-1, "登录失败：STOKEN获取失败");
                        mLoginListener = null;
                    }
                    AppLog.info("loginactivity---onFailure:" + result.getResultCode() + " : " + result.getResultMsg());
                }

                @Override
                public void onSuccess(SapiResult sapiResult) {
                    GetTplStokenResult result = (GetTplStokenResult) sapiResult;
                    AppLog.info("loginactivity---onSuccess:" + result);
                    // An empty or missing "licai" stoken does nothing, so the activity stays open
                    // the same way it does on failure.
                    if (result != null && result.tplStokenMap != null && !TextUtils.isEmpty(result.tplStokenMap.get("licai"))) {
                        AppLog.info("loginactivity----------------------setTplStoken");
                        // The stoken is stored before the event is posted and before the listeners
                        // run.
                        LoginHelper.setsToken(result.tplStokenMap.get("licai"));
                        EventBus.getDefault().post(LoginHelper.obtainLoginSuccessMessage());
                        if (mLoginListener != null) {
                            mLoginListener.onSucess();
                        }
                        if (mWalletLoginBackListner != null) {
                            // The wallet listener gets 0 and the current bduss from LoginHelper.
                            mWalletLoginBackListner.onSuccess(0, LoginHelper.getBduss());
                        }
                        mLoginListener = null;
                        mWalletLoginBackListner = null;
                        AppLog.info("push register login --------------");
                        PushHelper.registerPush(LoginActivity.this, PushHelper.getChannelId());
                        if (businessFrom == BUSINESS_FROM_ACCOUNT_CENTER) {
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                    AppLog.info("loginactivity---onFinish");
                }

            }, account.bduss, tpls);

        }
    }

    /**
     * Web history is consumed first. At the root, a login that never obtained an stoken is logged
     * out, so leaving never keeps a session without one. The title bar and onKeyDown pass true to
     * finish, and the returned true consumes the back key.
     */
    private boolean handleBackPress(boolean finish) {
        if (webView.canGoBack()) {
            webView.goBack();
            AppLog.info("sapi goback");
        } else {
            if (LoginHelper.isFNLogin() && TextUtils.isEmpty(LoginHelper.getsToken())) {
                AppLog.info("sapi 已登录，stoken未获取到, logout");
                LoginHelper.logOut();
            }
            AppLog.info("sapi finish");
            // Checked after the possible logout above, so a login left without an stoken is also
            // reported to mLoginListener as a failure.
            if (!LoginHelper.isFNLogin()) {
                AppLog.info("sapi 未登录");
                if (mLoginListener != null) {
                    mLoginListener.onFail(-1, "登录失败：按返回键退出登录");
                    mLoginListener = null;
                }
            }
            if (finish) {
                finish();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.info("sapi onKeyDown:" + keyCode);
        // The hardware back key follows the same path as the title bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress(true);
        }

        return super.onKeyDown(keyCode, event);
    }

}
