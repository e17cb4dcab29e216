/*
 * Lets a signed-in user choose a username. onResume loads PTOKEN, STOKEN and the display name from
 * BDAccountManager and fetches BDUSS asynchronously, and it labels the account or closes the
 * screen if the data is incomplete. Typing strips spaces and enables the submit button only while
 * Utils.isValidUsername accepts the text. Submitting cancels any request in flight, stores a new
 * FillUnameCallBack and calls SapiHelper.fillUname. Only that latest callback forwards its result
 * through mHandler to the main thread. There handleFillUnameCallBack restores the idle UI and then
 * either finishes with the new tokens or shows an error.
 */
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.sapi2.BDAccountManager;
import com.baidu.sapi2.ITokenCallback;
import com.baidu.sapi2.SapiHelper;
import com.baidu.sapi2.Utils;
import com.baidu.sapi2.callback.LoginCallBack;
import com.baidu.sapi2.model.FillUnameResponse;

/**
 * 填写用户名页面
 */
public class FillUnameActivity extends TitleActivity implements TextWatcher,
        View.OnFocusChangeListener {
    /**
     * 手机号码的key，类型为String
     */
    public static final String KEY_PHONE_NUM = "phone_num";

    /**
     * 应用BDUSS的key，类型为String
     */
    public static final String KEY_BDUSS = "bduss";

    /**
     * 应用PTOKEN的key，类型为String
     */
    public static final String KEY_PTOKEN = "ptoken";

    /**
     * 应用STOKEN的key，类型为String
     */
    public static final String KEY_STOKEN = "stoken";

    /**
     * 填写成功后返回的用户名的key，类型为String
     */
    public static final String KEY_USERNAME = "username";

    /**
     * 应用displayname的key，类型为String
     */
    public static final String KEY_DISPALYNAME = "display_name";

    /**
     * 应用EMAIL的key，类型为String
     */
    public static final String KEY_EMAIL = "email";

    /**
     * Filled in by the async token callback in onResume and read by fillUname. It stays null until
     * that callback runs.
     */
    String mBduss = null;

    private String mPtoken = null;

    private String mStoken = null;

    /**
     * Checked first in onResume when choosing which account label to show.
     */
    private String mEmail = null;

    private String mPhoneNum = null;

    private String mDisplayname = null;

    private TextView mAccountTipText = null;

    private TextView mAccountText = null;

    // 用户名输入框
    private EditText mUsernameTxt = null;

    // 清除用户名按钮
    private Button mClearBtn = null;

    // 提交按钮
    private RelativeLayout mDoneBtn = null;

    // 提交按钮上的文字
    private TextView mDoneText = null;

    // 提交时的loading
    private ImageView mLoading = null;

    /**
     * Frame animation taken from the loading image's background. It is started and stopped
     * together with the image's visibility.
     */
    private AnimationDrawable mLoadingDrawable = null;

    // 错误文字
    private LinearLayout mErrorTipLayout = null;

    /**
     * Parent of both tip layouts. It is only invalidated, so the swap between them is redrawn.
     */
    private LinearLayout mWorkLayout = null;

    private TextView mErrorText = null;

    // 普通提示
    private LinearLayout mNormalTipLayout = null;

    /**
     * Each submit creates a fresh instance. A result is forwarded only if this instance is still
     * the one in mFillUnameCallBack, so results from cancelled or replaced requests are dropped.
     */
    class FillUnameCallBack extends LoginCallBack {

        public FillUnameCallBack(Activity owner) {
            super(owner);
        }

        @Override
        public void onEvent(final int resultCode, final Object response) {
            // 只处理最近一次请求的回调，并切回主线程处理
            if (this == mFillUnameCallBack) {
                // Puts the result code in arg2 and the response in obj. arg1 is unused and set to
                // 0.
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_FILL_UNAME_CALL_BACK, 0, resultCode,
                        response));
            }
        }
    }

    /**
     * Identifies the latest request. Only fillUname replaces it.
     */
    FillUnameCallBack mFillUnameCallBack = null;

    private static final int MSG_FILL_UNAME_CALL_BACK = 1;

    /**
     * Created during construction, so it runs callback results on the main thread, where the views
     * can be touched.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILL_UNAME_CALL_BACK: {
                    handleFillUnameCallBack(msg.arg2, msg.obj);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * True from a successful fillUname call until a result reaches handleFillUnameCallBack. The
     * back key checks it.
     */
    private boolean mIsFilling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_sapi_filluname);
        setupViews();
    }

    protected void onResume() {
        super.onResume();

        // Does nothing when no one is signed in, so the labels keep their layout defaults.
        if (BDAccountManager.getInstance().isLogin() == true) {
            mDisplayname = BDAccountManager.getInstance()
                    .getUserData("displayname");
            mPtoken = BDAccountManager.getInstance().getUserData(
                    "ptoken");
            mStoken = BDAccountManager.getInstance().getUserData(
                    "stoken");
            BDAccountManager.getInstance().getAuthTokenAsync(new ITokenCallback() {

                @Override
                public void onResult(String result) {
                    mBduss = result;
                    // Needs both BDUSS and PTOKEN. It then picks the label in this order: email,
                    // phone number, display name. For example, with no email or phone but a
                    // display name, the display name is shown. If none qualifies, the screen
                    // closes.
                    if (Utils.isValid(mBduss) == true
                            && Utils.isValid(mPtoken) == true
                            && Utils.isValid(mEmail) == true) {
                        mAccountTipText.setText(R.string.sapi_login_account_tip);
                        mAccountText.setText(mEmail);
                    } else if (Utils.isValid(mBduss) == true
                            && Utils.isValid(mPtoken) == true
                            && Utils.isValid(mPhoneNum) == true) {
                        mAccountTipText.setText(R.string.sapi_login_account_tip);
                        mAccountText.setText(mPhoneNum);
                    } else if (Utils.isValid(mBduss) == true
                            && Utils.isValid(mPtoken) == true
                            && Utils.isValid(mDisplayname) == true) {
                        mAccountTipText.setText(R.string.sapi_login_account_tip);
                        mAccountText.setText(mDisplayname);
                    } else {
                        finish();
                    }
                }
            }, FillUnameActivity.this);
        }

    }

    /**
     * Wires the title bar and listeners, then sets the idle state. checkBtnEnable runs last, so
     * the button starts disabled unless the current text is already a valid username.
     */
    protected void setupViews() {
        super.setupViews();

        setBtnText(R.string.sapi_back, R.string.sapi_back);
        setBtnVisibility(View.VISIBLE, View.INVISIBLE);
        setTitleText(R.string.sapi_filluname);

        mAccountTipText = (TextView) findViewById(R.id.login_account_tip);
        mAccountText = (TextView) findViewById(R.id.login_account);

        mErrorTipLayout = (LinearLayout) findViewById(R.id.error_tip);

        mNormalTipLayout = (LinearLayout) findViewById(R.id.normal_tip);

        // 用户名输入框
        mUsernameTxt = (EditText) this.findViewById(R.id.username);
        mUsernameTxt.addTextChangedListener(this);
        mUsernameTxt.setOnFocusChangeListener(this);

        mClearBtn = (Button) this.findViewById(R.id.clear_username);
        mClearBtn.setOnClickListener(this);

        // 提交按钮
        mDoneBtn = (RelativeLayout) this.findViewById(R.id.done);
        mDoneText = (TextView) this.findViewById(R.id.done_text);
        mDoneBtn.setOnClickListener(this);

        // 提交按钮的loading
        mLoading = (ImageView) this.findViewById(R.id.loading);
        // The layout must give this ImageView an AnimationDrawable background, or this cast
        // throws.
        mLoadingDrawable = (AnimationDrawable) mLoading.getBackground();

        mErrorText = (TextView) findViewById(R.id.error_text);
        mWorkLayout = (LinearLayout) findViewById(R.id.worklayout);

        setupFilling(false);
        setupErrorText(false, 0);
        checkBtnEnable();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onLeftBtnClick() {
        super.onLeftBtnClick();

        this.setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * While a request is running, the back key cancels it and is consumed, so the screen stays
     * open. Otherwise the default back handling applies.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsFilling == true) {
            SapiHelper.getInstance().cancelRequest();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        if (v.getId() == R.id.done) {
            fillUname();
        } else if (v.getId() == R.id.clear_username) {
            mUsernameTxt.setText("");
        }
    }

    private void setupLoading(boolean isFilling) {
        if (isFilling == true) {
            mLoading.setVisibility(View.VISIBLE);
            mLoadingDrawable.start();
        } else {
            mLoading.setVisibility(View.INVISIBLE);
            mLoadingDrawable.stop();
        }
    }

    /**
     * Shows either the error layout or the normal tip, never both. The id is only read when
     * isError is true.
     */
    private void setupErrorText(boolean isError, int id) {
        if (isError == true) {
            mErrorTipLayout.setVisibility(View.VISIBLE);
            mNormalTipLayout.setVisibility(View.GONE);
            mErrorText.setText(id);
        } else {
            mErrorTipLayout.setVisibility(View.GONE);
            mNormalTipLayout.setVisibility(View.VISIBLE);
            mErrorText.setText(null);
        }

        mErrorTipLayout.invalidate();
        mNormalTipLayout.invalidate();

        mWorkLayout.invalidate();
    }

    /**
     * Locks the input and button and shows the loading animation while a request runs. Passing
     * false undoes all of this and clears mIsFilling.
     */
    private void setupFilling(boolean isFilling) {
        mIsFilling = isFilling;
        if (isFilling == true) {
            mUsernameTxt.setEnabled(false);

            setupLoading(true);

            mDoneBtn.setEnabled(false);
            mDoneText.setText(R.string.sapi_filling);
        } else {
            mUsernameTxt.setEnabled(true);

            setupLoading(false);

            mDoneBtn.setEnabled(true);
            mDoneText.setText(R.string.sapi_done);
        }
    }

    final void handleFillUnameCallBack(final int resultCode,
            final Object response) {
        // Runs for every result, so the input is usable again before any error is shown.
        setupFilling(false);

        switch (resultCode) {
            case 0: {
                // A success whose response is null changes nothing past unlocking the input.
                FillUnameResponse res = (FillUnameResponse) response;
                if (res != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_BDUSS, res.mBduss);
                    bundle.putString(KEY_PTOKEN, res.mPtoken);
                    bundle.putString(KEY_STOKEN, res.mStoken);
                    // The username is read from the input field, not from the response.
                    bundle.putString(KEY_USERNAME, mUsernameTxt.getEditableText()
                            .toString());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            }
            case -200: {
                setupErrorText(true, R.string.sapi_network_fail);
                break;
            }
            case 160106: {
                setupErrorText(true, R.string.sapi_force_offline_failed);
                break;
            }
            case 160107: {
                setupErrorText(true, R.string.sapi_relogin_failed);
                break;
            }
            case 160105:
            // Username errors move focus back to the input so the user can edit it, which also
            // shows the clear button again.
            case 160111: {
                setupErrorText(true, R.string.sapi_username_exist);
                mUsernameTxt.requestFocus();
                break;
            }
            case 160104: {
                setupErrorText(true, R.string.sapi_user_has_username);
                mUsernameTxt.requestFocus();
                break;
            }
            case 160110: {
                setupErrorText(true, R.string.sapi_username_limit);
                mUsernameTxt.requestFocus();
                break;
            }
            default: {
                setupErrorText(true, R.string.sapi_unknown_error);
                break;
            }
        }
    }

    private void fillUname() {
        String bduss = mBduss;
        String ptoken = mPtoken;
        String stoken = mStoken;
        String username = mUsernameTxt.getEditableText().toString();

        if (mIsFilling == true) {
            // Cancels the earlier request before the callback field is replaced, and the stale
            // callback is then ignored anyway.
            SapiHelper.getInstance().cancelRequest();
        }

        mFillUnameCallBack = new FillUnameCallBack(this);

        // The UI enters the filling state only when SapiHelper accepts the request. Clearing focus
        // afterwards hides the clear button through onFocusChange.
        if (SapiHelper.getInstance().fillUname(mFillUnameCallBack, bduss,
                ptoken, username) == true) {
            setupFilling(true);

            mUsernameTxt.clearFocus();
        }
    }

    /**
     * The clear button is shown only while the field has focus and holds text.
     */
    public void onFocusChange(View v, boolean hasFocus) {

        if (v.getId() == R.id.username) {
            if (hasFocus == true) {
                Editable editable = mUsernameTxt.getEditableText();
                String string = (editable != null) ? editable.toString() : "";

                mClearBtn.setVisibility(string.length() > 0 ? View.VISIBLE
                        : View.GONE);
            } else {
                mClearBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reacts only to edits of the username field's current text.
        if (s == mUsernameTxt.getEditableText()) {
            // setText here runs afterTextChanged again with the space-free text, which then sets
            // the button state. For example, "ab c" becomes "abc", and the second pass finds no
            // space and stops.
            kickWhiteSpace(mUsernameTxt, s);// 把空格去掉

            String string = (s != null) ? s.toString() : "";

            // Uses the trimmed length for the clear button, while the validity check below uses
            // the raw text.
            if (mUsernameTxt.isFocused() && string.trim().length() > 0) {
                mClearBtn.setVisibility(View.VISIBLE);
            } else {
                mClearBtn.setVisibility(View.GONE);
            }

            checkBtnEnable();
        }
    }

    /**
     * Removes only ASCII spaces. Other whitespace stays and is left to Utils.isValidUsername.
     */
    private void kickWhiteSpace(EditText editText, Editable editable) {
        String string = (editable != null) ? editable.toString() : "";

        if (string.contains(" ")) {
            editText.setText(string.replace(" ", ""));
        }
    }

    private void checkBtnEnable() {
        if (Utils.isValidUsername(mUsernameTxt.getEditableText().toString()) == true) {
            mDoneBtn.setEnabled(true);
        } else {
            mDoneBtn.setEnabled(false);
        }
    }

}
