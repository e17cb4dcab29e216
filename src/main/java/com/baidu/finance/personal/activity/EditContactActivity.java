/*
 * Edits a contact's mobile number and email, prefilled from a serialized UserInfo and a mode
 * passed in the launching Intent; the mode only changes the title. Text watchers cap field lengths
 * and enable the submit button only while a field differs from the original values. Leaving with
 * unsaved changes, by the title-bar back image or the hardware back key, opens a save-or-discard
 * dialog. Submitting builds a SetContactParam, requires a non-empty mobile, shows a progress
 * dialog and sends it through the API service. On success it returns a new UserInfo under "data"
 * with RESULT_OK and finishes; the callbacks hold the activity only weakly.
 */
package com.baidu.finance.personal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiCallback;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.base.BaseActivity;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.SetContactParam;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.MoneyUtils;
import home.cards.ToastUtils;
import com.sylara.finance.widget.titlebar.TitleBar;

import unnamed.MaxLengthTextWatcher;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import retrofit2.Response;

public class EditContactActivity extends BaseActivity {
    static String TAG = "EditContactActivity";

    EditText mobileEdit;

    EditText emailEdit;

    /**
     * Read from MODE_KEY; any value other than ADD_CONTACT_MODE gets the edit title, and a missing
     * extra defaults to add mode.
     */
    public static final int EDIT_CONTACT_MODE = 1;//编辑模式

    public static final int ADD_CONTACT_MODE = 2;//添加模式


    private static final int REQUEST_CONTACT_EDIT = 100;
    private static final int REQUEST_CONTACT_ADD = 101;


    private static final String USER_INFO_KEY = "user_info";
    /**
     * Sender and receiver both use this constant, so its spelling only has to match itself.
     */
    private static final String MODE_KEY = "contace_mode";

    /**
     * Started without a request code, the RESULT_OK intent set on success is not delivered to any
     * caller.
     */
    public static void startEditContactActivity(final Activity activity, ContactQuery.UserInfo userInfo, int mode) {
        Intent intent = new Intent(activity, EditContactActivity.class);
        intent.putExtra(USER_INFO_KEY, userInfo);
        intent.putExtra(MODE_KEY, mode);
        activity.startActivity(intent);
    }

    /**
     * The caller gets RESULT_OK and the saved UserInfo under the "data" extra in onActivityResult
     * for requestCode.
     */
    public static void startEditContactActivityForResult(final Activity activity, ContactQuery.UserInfo userInfo, int mode, int requestCode) {
        Intent intent = new Intent(activity, EditContactActivity.class);
        intent.putExtra(USER_INFO_KEY, userInfo);
        intent.putExtra(MODE_KEY, mode);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity in memory.
     */
    static class ActivityHandler extends Handler {
        WeakReference<EditContactActivity> activityRef;

        public ActivityHandler(EditContactActivity activity) {
            this.activityRef = new WeakReference<EditContactActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EditContactActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or finishing are dropped before
            // the switch runs.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    /**
     * Baseline for change detection in the back handlers and ButtonStateWatcher, and the source of
     * the name sent back on success.
     */
    ContactQuery.UserInfo userInfo;
    private int mode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_contact_layout);

        loadIntentData();

        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (ContactQuery.UserInfo) intent.getExtras().getSerializable(USER_INFO_KEY);
            mode = intent.getIntExtra(MODE_KEY, ADD_CONTACT_MODE);
            // An empty UserInfo stands in when none was passed, so later getter calls on userInfo
            // do not fail on a null reference.
            if (userInfo == null) {
                userInfo = new ContactQuery.UserInfo();
            }
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.edit_contact_titlebar);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.mipmap.titlebar_back);
        if (mode == ADD_CONTACT_MODE) {
            titleBar.setTitle(getResources().getString(R.string.add_contact));
        } else {
            titleBar.setTitle(getResources().getString(R.string.edit_contact));
        }
        // 未修改则直接退出，否则询问是否保存
        titleBar.setLeftImgClickListener(view -> {
            // Both fields still equal to the originals means nothing to save, so the screen closes
            // without asking.
            if (MoneyUtils.isEqual(mobileEdit.getText().toString(), userInfo.getMobile())
                    && MoneyUtils.isEqual(emailEdit.getText().toString(), userInfo.getEmail())) {
                finish();
            } else {
                showSaveConfirmDialog();
            }
        });
    }

    private void initViews() {
        //获取加载view
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,"努力加载中&#8230;",null, true);
        //用户姓名
        nameView = (TextView) findViewById(R.id.user_info_name);
        //用户联系方式手机号
        mobileEdit = (EditText) findViewById(R.id.user_info_mobile);
        //用户联系方式邮箱
        emailEdit = (EditText) findViewById(R.id.user_info_email);
        if (userInfo != null) {
            nameView.setText(userInfo.getName());
            // The text is set before any watcher is attached below, so prefilling does not run the
            // length checks or ButtonStateWatcher; the button's starting state comes from the
            // layout.
            mobileEdit.setText(userInfo.getMobile());
            emailEdit.setText(userInfo.getEmail());
        }
        Pattern p = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        ButtonStateWatcher watcher = new ButtonStateWatcher();
        // Email is limited to 60 characters and checked against pattern p with a format-error
        // message; mobile is limited to 11 characters.
        emailEdit.addTextChangedListener(new MaxLengthTextWatcher(emailEdit, 60, R.string.contact_email_max_len_tips, p, R.string.format_error));
        mobileEdit.addTextChangedListener(new MaxLengthTextWatcher(mobileEdit, 11, R.string.address_mobile_max_len_tips));
        // One watcher serves both fields because its decision depends on both values together.
        emailEdit.addTextChangedListener(watcher);
        mobileEdit.addTextChangedListener(watcher);

        findViewById(R.id.edit_contact_btn).setOnClickListener(view -> {
            SetContactParam param = buildContactParam();
            // Only the mobile must be filled in; an empty email is submitted as-is.
            if (isMobileValid(param)) {
                submitContact(param);
            } else {
                ToastUtils.show("请检查数据是否正确填写");
            }
        });

    }

    private TextView nameView;

    final boolean isMobileValid(SetContactParam param) {
        // Only emptiness is checked, so any non-empty text passes.
        return !TextUtils.isEmpty(param.mobile);
    }

    final SetContactParam buildContactParam() {
        final SetContactParam param = new SetContactParam();
        param.mobile = mobileEdit.getText().toString();
        param.email = emailEdit.getText().toString();
        return param;
    }

    final void submitContact(SetContactParam param) {
        // Loading is shown before the request starts and stays up until onSucc or onFail hides it.
        showLoading();
        requestSetContact(param);

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from staying attached to an activity being
        // destroyed.
        hideLoading();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听系统返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With either field changed, the key is consumed by returning true and the dialog
            // decides; otherwise the default back handling finishes the activity.
            if (!MoneyUtils.isEqual(mobileEdit.getText().toString(), userInfo.getMobile()) || !MoneyUtils.isEqual(emailEdit.getText().toString(), userInfo.getEmail())) {
                showSaveConfirmDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    final void showSaveConfirmDialog() {
        // Cancel discards the edits and finishes; Save runs the same validation and submit path as
        // the submit button.
        Dialog dialog = BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this,
                "提示", "联系人信息已经修改，是否保存?", "取消", "保存",
                view -> finish(),
                view -> {
                    SetContactParam param = buildContactParam();
                    if (isMobileValid(param)) {
                        submitContact(param);
                    } else {
                        ToastUtils.show("请检查数据是否正确填写");
                    }
                });
        dialog.show();
    }

    //显示加载动画
    private void showLoading() {
        // The isShowing guard stops a second tap from calling show on a dialog already on screen.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //隐藏加载动画
    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    private Dialog progressDialog;

    //组装用户信息
    private ContactQuery.UserInfo buildUserInfo() {
        // The name is copied from the original, while mobile and email come from the fields at
        // submit time, matching what was sent.
        ContactQuery.UserInfo data = new ContactQuery.UserInfo();
        data.setName(userInfo.getName());
        data.setMobile(mobileEdit.getText().toString());
        data.setEmail(emailEdit.getText().toString());
        return data;
    }

    //设置联系人接口
    private void requestSetContact(final SetContactParam param) {
        // The pending call holds only this weak reference, so once the activity is collected the
        // callback does nothing.
        final WeakReference<EditContactActivity> activityRef = new WeakReference<EditContactActivity>(this);

        final ContactQuery.UserInfo data = buildUserInfo();

        ApiFactory.INSTANCE.getBaseApiService().setContact(param.getParams()).enqueue(new ApiCallback<CommonResponseModel>() {
            @Override
            public void onSucc(Response<CommonResponseModel> response) {
                EditContactActivity activity = activityRef.get();
                if (activity != null) {
                    activity.hideLoading();

                    // Only a body whose ret equals "0" counts as success; any other body just
                    // hides loading and leaves the screen open for another try.
                    if (response.body() != null && "0".equals(response.body().getRet())) {
                        Intent ret = new Intent();
                        ret.putExtra("data", data);
                        activity.setResult(RESULT_OK, ret);
                        activity.finish();
                        ToastUtils.show("更新成功");
                    }
                }
            }
            @Override
            public void onFail(ResultException ex) {
                EditContactActivity activity = activityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    final String msg = ex.getMessage();
                    // A non-empty server message is shown first; without one, codes 2 or 64 show
                    // an update-failure toast and every other code shows the network error string.
                    if (!MoneyUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    } else if (ex.getCode() == 2 || ex.getCode() == 64) {
                        ToastUtils.show("更新失败");
                    } else {
                        ToastUtils.show(getString(R.string.error_network));
                    }
                }
            }
        });
    }


    class ButtonStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled while either field differs; for example, changing one digit of
            // the mobile enables it, and typing the old digit back disables it again.
            if (MoneyUtils.isEqual(emailEdit.getText().toString(), userInfo.getEmail())&&  MoneyUtils.isEqual(mobileEdit.getText().toString(), userInfo.getMobile())) {
                findViewById(R.id.edit_contact_btn).setEnabled(false);
            } else {
                findViewById(R.id.edit_contact_btn).setEnabled(true);
            }
        }
    }
}
