/*
 * Shows the current account's details and offers login, registration, username fill-in and logout.
 * onCreate binds the views and registers a listener for a first-install shared login. onResume
 * re-reads the login state from BDAccountManager every time the screen returns. The
 * mDisplayname…mUid fields cache user data between those callbacks and the click handlers.
 * setLoginViews and setLogoutViews switch the screen between two layouts, and the bduss text is
 * filled separately when an asynchronous token callback fires.
 */
package com.baidu.sapi2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.sapi2.BDAccountManager;
import com.baidu.sapi2.IFirstInstallLoginShareListener;
import com.baidu.sapi2.ITokenCallback;

public class HomeActivity extends TitleActivity {

    /**
     * These six fields cache the logged-in account's values, or null when logged out; the fill-in
     * click handler forwards four of them to FillUnameActivity.
     */
    String mDisplayname = null;

    String mUsername = null;

    String mBduss = null;

    String mPtoken = null;

    String mStoken = null;

    String mUid = null;

    private LinearLayout accountInfoContainer;

    private TextView displayNameTextView;

    private TextView usernameTextView;

    private TextView uidTextView;

    /**
     * Unlike the other text views this one is not written by setLoginViews; only the
     * getAuthTokenAsync callbacks set it, once the token arrives.
     */
    TextView bdussTextView;

    private TextView pTokenTextView;

    private TextView sTokenTextView;

    private LinearLayout loginLi;

    private LinearLayout regLi;

    private LinearLayout fillUnameLi;

    private Button logoutBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sapi_home);

        // Views must be bound before the listener is registered, because its onSuccess calls
        // setLoginViews, which dereferences them.
        setupViews();

        BDAccountManager.getInstance().setFirstInstallLoginShareListener(new IFirstInstallLoginShareListener() {
            @Override
            public void onSuccess() {
                mDisplayname = BDAccountManager.getInstance().getUserData("displayname");
                mUsername = BDAccountManager.getInstance().getUserData("username");
                mPtoken = BDAccountManager.getInstance().getUserData("ptoken");
                mStoken = BDAccountManager.getInstance().getUserData("stoken");
                // The token comes back asynchronously, so setLoginViews below may run first. Until
                // onResult fires, mBduss keeps its previous value, which may be null.
                BDAccountManager.getInstance().getAuthTokenAsync(new ITokenCallback() {
                    @Override
                    public void onResult(String bduss) {
                        mBduss = bduss;
                        bdussTextView.setText(mBduss);
                    }
                }, HomeActivity.this);
                mUid = BDAccountManager.getInstance().getUserData("uid");
                setLoginViews();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after LoginActivity or RegistActivity
        // finishes, so the displayed state follows the manager rather than anything cached here.
        if (BDAccountManager.getInstance().isLogin()) {
            mDisplayname = BDAccountManager.getInstance().getUserData("displayname");
            mUsername = BDAccountManager.getInstance().getUserData("username");
            mPtoken = BDAccountManager.getInstance().getUserData("ptoken");
            mStoken = BDAccountManager.getInstance().getUserData("stoken");
            BDAccountManager.getInstance().getAuthTokenAsync(new ITokenCallback() {
                @Override
                public void onResult(String bduss) {
                    mBduss = bduss;
                    bdussTextView.setText(mBduss);
                }
            }, this);
            mUid = BDAccountManager.getInstance().getUserData("uid");
            setLoginViews();
        } else {
            // Resetting all six fields leaves no values from an earlier account cached once the
            // manager reports no login.
            mDisplayname = null;
            mUsername = null;
            mBduss = null;
            mPtoken = null;
            mUid = null;
            mStoken = null;
            setLogoutViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener drops the anonymous instance, which refers to this activity, so
        // the manager no longer calls back into a destroyed screen.
        BDAccountManager.getInstance().setFirstInstallLoginShareListener(null);
        super.onDestroy();
    }

    final void logout() {
        // Only the views are reset here. The cached fields stay set until the next onResume finds
        // the user logged out.
        BDAccountManager.getInstance().logout();
        setLogoutViews();
    }

    @Override
    protected void setupViews() {
        // initAccount and initFeatures must run before any setLoginViews or setLogoutViews call,
        // since both methods use the views they look up.
        super.setupViews();
        initTitle();
        initAccount();
        initFeatures();
    }

    /**
     * 初始化头部
     */
    private void initTitle() {
        // Both title-bar buttons are hidden but still take up space, because INVISIBLE keeps the
        // title layout unchanged.
        setBtnVisibility(View.INVISIBLE, View.INVISIBLE);
        setTitleText(getString(R.string.sapi_app_name));
    }

    /**
     * 初始化帐号信息
     */
    private void initAccount() {
        accountInfoContainer = (LinearLayout) findViewById(R.id.sapi_account_info_li);
        displayNameTextView = (TextView) findViewById(R.id.sapi_account_displayname);
        usernameTextView = (TextView) findViewById(R.id.sapi_account_username);
        bdussTextView = (TextView) findViewById(R.id.sapi_account_bduss);
        uidTextView = (TextView) findViewById(R.id.sapi_account_uid);
        pTokenTextView = (TextView) findViewById(R.id.sapi_account_ptoken);
        sTokenTextView = (TextView) findViewById(R.id.sapi_account_stoken);
    }

    /**
     * 初始化功能区
     */
    private void initFeatures() {
        loginLi = (LinearLayout) findViewById(R.id.sapi_normal_login_li);
        regLi = (LinearLayout) findViewById(R.id.sapi_normal_reg_li);
        fillUnameLi = (LinearLayout) findViewById(R.id.sapi_normal_filluname_li);
        logoutBtn = (Button) findViewById(R.id.sapi_logout_btn);
        loginLi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 通过登录页面获取bduss，登录状态在onResume中刷新
                BDAccountManager.getInstance().getAuthTokenAsync(new ITokenCallback() {
                    @Override
                    public void onResult(String bduss) {
                    }
                }, HomeActivity.this, LoginActivity.class);
            }
        });
        regLi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeActivity.this, RegistActivity.class);
                startActivity(intent);
            }
        });
        fillUnameLi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked against the manager at click time rather than by whether the
                // cached fields are null.
                if (BDAccountManager.getInstance().isLogin()) {
                    Intent intent = new Intent(HomeActivity.this, FillUnameActivity.class);
                    Bundle bundle = new Bundle();
                    // FillUnameActivity receives the tokens under the keys bduss, ptoken and
                    // stoken, and the display name under display_name.
                    bundle.putString("bduss", mBduss);
                    bundle.putString("ptoken", mPtoken);
                    bundle.putString("stoken", mStoken);
                    bundle.putString("display_name", mDisplayname);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(HomeActivity.this, "需要先登录才能进行用户名补填", Toast.LENGTH_SHORT).show();
                }
            }
        });
        logoutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * bdussTextView is left as it is, because the token callback fills it separately.
     */
    final void setLoginViews() {
        accountInfoContainer.setVisibility(View.VISIBLE);
        logoutBtn.setVisibility(View.VISIBLE);
        displayNameTextView.setText(mDisplayname);
        usernameTextView.setText(mUsername);
        pTokenTextView.setText(mPtoken);
        sTokenTextView.setText(mStoken);
        uidTextView.setText(mUid);
        loginLi.setVisibility(View.GONE);
        regLi.setVisibility(View.GONE);
        fillUnameLi.setVisibility(View.VISIBLE);
    }

    /**
     * The text views are cleared to empty strings so no old account details stay in the hidden
     * container.
     */
    private void setLogoutViews() {
        accountInfoContainer.setVisibility(View.GONE);
        logoutBtn.setVisibility(View.GONE);
        displayNameTextView.setText("");
        usernameTextView.setText("");
        bdussTextView.setText("");
        pTokenTextView.setText("");
        sTokenTextView.setText("");
        uidTextView.setText("");
        loginLi.setVisibility(View.VISIBLE);
        regLi.setVisibility(View.VISIBLE);
        fillUnameLi.setVisibility(View.GONE);
    }

}
