/*
 * Loads the user's account details from the server, shows them in an editable form, and sends
 * changed contact and address values back. onCreate starts the load: requestAccountInfo passes the
 * result to fillForm, which keeps a PersonalInfoLocal copy of the loaded values and only then
 * attaches the text watchers. Those watchers compare every field with that copy and switch the
 * title bar's save text between a dimmed colour and an opaque one. rightTextColor therefore
 * doubles as the "form edited" flag that the save text, back icon and back key all read. Saving
 * runs collectUpdateParam, then validateInput, then submitUpdate, and a successful update copies
 * the sent values into the local copy.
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
import com.sylara.finance.app.component.http.callback.ResultException;
import com.baidu.finance.model.AccountInfoQuery;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.personal.PersonalInfoLocal;
import com.baidu.finance.model.personal.UpdateAccountParam;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.MoneyUtils;
import home.cards.ToastUtils;
import com.baidu.mobstat.StatService;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.widget.ErrorNetView;
import com.sylara.finance.widget.titlebar.TitleBar;

import gpt.AreaSelectDialog;
import gpt.InputLimitWatcher;
import unnamed.InputValidator;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import retrofit2.Response;

public class AccountInfoActivity extends BaseActivity {
    private final static int DEFAULT_REQUEST_CODE = 100;
    private final static int SECOND_REQUEST_CODE = 101;
    static String TAG = AccountInfoActivity.class.getSimpleName();

    private PersonalInfoLocal personalInfo;
    private Dialog loadingDialog;
    private TitleBar titleBar;
    private TextView userNameView;
    private EditText mobileInput;
    private EditText telProvinceCodeInput;
    private EditText telNumberInput;
    private EditText emailInput;
    private TextView areaView;
    private EditText detailAddressInput;
    private ErrorNetView errorNetView;

    /**
     * Holds form state as well as a colour: 0x40ffffff (translucent white) means nothing was
     * edited and saving is off, and 0xff000000 (opaque black) means the form differs from the
     * loaded values. Several places compare it by exact value, so every assignment must use one of
     * these two constants.
     */
    int rightTextColor;
    /**
     * Set by compareAndSet when the area dialog opens and cleared on select or cancel, so rapid
     * taps on the area view open only one dialog.
     */
    AtomicBoolean areaSelecting = new AtomicBoolean(false);

    /**
     * The current area selection, seeded by fillForm and replaced by the area dialog. These
     * fields, not areaView's text, are what gets validated, length-checked and sent.
     */
    String provinceName;
    String cityName;


    /**
     * Launches this screen as a plain activity.
     */
    public static void startDeliveryAddressManager(Activity activity) {
        activity.startActivity(new Intent(activity, AccountInfoActivity.class));
    }

    /**
     * Same launch, but requestCode is handed to startActivityForResult so the caller's
     * onActivityResult receives it.
     */
    public static void startDeliveryAddressManagerForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AccountInfoActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before loadData because the network callbacks write into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_layout);
        initTitleBar();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to StatService for usage statistics.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.account_info_title);
        titleBar.setTitle("账户信息");
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.mipmap.titlebar_back);
        titleBar.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dirty form asks before leaving, the same check onKeyDown makes for the back
                // key.
                if (rightTextColor == 0xff000000) {
                    showExitConfirm();
                } else {
                    finish();
                }
            }
        });

        titleBar.setRightText("保存");
        titleBar.setRightTextVisibility(View.VISIBLE);
        // Starts dimmed, because no field has been edited yet.
        rightTextColor = 0x40ffffff;
        titleBar.setRightTextColor(rightTextColor);
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the text is dimmed, so an unchanged form is never submitted.
                if (rightTextColor != 0x40ffffff) {
                    UpdateAccountParam param = collectUpdateParam();
                    if (validateInput(param)) {
                        submitUpdate(param);
                    }
                }
            }
        });

    }

    private void initViews() {
        // A single progress dialog is created here and reused by every showLoading and hideLoading
        // call.
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_tip), null, true);
        userNameView = (TextView) findViewById(R.id.user_info_name);
        mobileInput = (EditText) findViewById(R.id.user_info_mobile);
        telProvinceCodeInput = (EditText) findViewById(R.id.user_info_tel_province_code);
        telNumberInput = (EditText) findViewById(R.id.user_info_tel_num);
        emailInput = (EditText) findViewById(R.id.user_info_email);

        areaView = (TextView) findViewById(R.id.address_info_area);
        detailAddressInput = (EditText) findViewById(R.id.address_info_detail);
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaSelecting.compareAndSet(false, true)) {
                    // The current province and city are passed to show, so an existing choice can
                    // be offered again.
                    new AreaSelectDialog(AccountInfoActivity.this, getResources().getString(R.string.address_select_title)) {
                        @Override
                        public void onSelected(String provinceName, String cityName) {
                            AccountInfoActivity.this.provinceName = provinceName;
                            AccountInfoActivity.this.cityName = cityName;
                            // Uses the same "province city" format as fillForm, which
                            // isFormChanged relies on; setText also fires FormChangeWatcher.
                            AccountInfoActivity.this.areaView.setText(provinceName + " " + cityName);
                            areaSelecting.set(false);
                        }

                        @Override
                        public void onCancel() {
                            areaSelecting.set(false);

                        }
                    }.show(AccountInfoActivity.this.provinceName, AccountInfoActivity.this.cityName);
                }
            }
        });

        errorNetView = (ErrorNetView) findViewById(R.id.exception_layout);
        // Tapping the error view retries the load. Unlike loadData, it does not show the progress
        // dialog first.
        errorNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAccountInfo();
            }
        });
    }

    /**
     * Mobile and email are checked only when they differ from the loaded values, so an unchanged
     * value passes even if it is empty. Area and detail address are always required, and
     * checkDetailLength settles the result. personalInfo is non-null here because the save paths
     * need rightTextColor to be opaque, and only FormChangeWatcher sets that, after fillForm has
     * run.
     */
    private boolean validateInput(UpdateAccountParam param) {
        String mobile = mobileInput.getText().toString();
        if (!MoneyUtils.isEqual(mobile, personalInfo.getMobile())) {
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show(R.string.address_info_mobile_hint);
                return false;
            } else if (!InputValidator.isValidMobile(param.mobile)) {
                ToastUtils.show(R.string.mobile_format_tips);
                return false;
            }
        }

        String email = emailInput.getText().toString();
        if (!MoneyUtils.isEqual(email, personalInfo.getEmail())) {
            if (TextUtils.isEmpty(email)) {
                ToastUtils.show("请输入电子邮箱");
                return false;
            } else if (!InputValidator.isValidEmail(email)) {
                ToastUtils.show("请输入正确的邮箱地址");
                return false;
            }
        }

        if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            ToastUtils.show(R.string.address_info_area_hint_two_level);
            return false;
        } else if (TextUtils.isEmpty(detailAddressInput.getText().toString())) {
            ToastUtils.show("请输入联系地址");
            return false;
        } else {
            return checkDetailLength();
        }
    }

    /**
     * Mobile and email go into the param only when they differ from the loaded values; otherwise
     * they stay unset. Province, city and address are always sent. Example: a loaded mobile left
     * untouched is not sent, while an edited email is.
     */
    final UpdateAccountParam collectUpdateParam() {
        UpdateAccountParam param = new UpdateAccountParam();
        if (!MoneyUtils.isEqual(mobileInput.getText().toString(), personalInfo.getMobile())) {
            param.mobile = mobileInput.getText().toString();
        }
        if (!MoneyUtils.isEqual(emailInput.getText().toString(), personalInfo.getEmail())) {
            param.email = emailInput.getText().toString();
        }
        param.province_name = provinceName;
        param.city_name = cityName;
        param.address = detailAddressInput.getText().toString();
        return param;
    }

    /**
     * Copies the saved values into personalInfo so that isFormChanged compares against what the
     * server now holds. Unset mobile or email keep their old values. Telephone fields are not part
     * of the param, so edits to them still count as changes after a save.
     */
    private void updateLocalInfo(UpdateAccountParam param) {
        if (!TextUtils.isEmpty(param.mobile)) {
            personalInfo.setMobile(param.mobile);
        }
        if (!TextUtils.isEmpty(param.email)) {
            personalInfo.setEmail(param.email);
        }
        personalInfo.setProvince_name(param.province_name);
        personalInfo.setCity_name(param.city_name);
        personalInfo.setAdress(param.address);

    }

    /**
     * First load; requestAccountInfo hides the dialog again in both callbacks.
     */
    private void loadData() {
        showLoading();
        requestAccountInfo();
    }

    /**
     * The loading dialog stays up until one of requestUpdate's callbacks hides it.
     */
    final void submitUpdate(UpdateAccountParam param) {
        showLoading();
        requestUpdate(param);
    }

    /**
     * A null model leaves the form empty and personalInfo unset, which keeps the save and
     * exit-prompt paths off. Watchers are attached only after the fields are filled, so filling
     * them does not mark the form as edited.
     */
    private void fillForm(AccountInfoQuery model) {

        if (model != null) {
            provinceName = model.getProvince_name();
            cityName = model.getCity_name();
            personalInfo = new PersonalInfoLocal();
            personalInfo.setCity_name(model.getCity_name());
            personalInfo.setName(model.getName());
            personalInfo.setAdress(model.getAddress());
            personalInfo.setEmail(model.getEmail());
            personalInfo.setMobile(model.getMobile());
            personalInfo.setProvince_name(model.getProvince_name());
            personalInfo.setTel_number(model.getTel_number());
            personalInfo.setTel_province_code(model.getTel_province_code());
            userNameView.setText(model.getName());
            mobileInput.setText(model.getMobile());
            emailInput.setText(model.getEmail());
            telProvinceCodeInput.setText(model.getTel_province_code());
            telNumberInput.setText(model.getTel_number());
            areaView.setText(model.getProvince_name()+" "+ model.getCity_name());
            detailAddressInput.setText(model.getAddress());

            // Passed with R.string.format_error to the email and detail-address limit watchers.
            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            // One instance serves all six fields, because each change recomputes the whole form
            // through isFormChanged.
            FormChangeWatcher formChangeWatcher = new FormChangeWatcher();

            mobileInput.addTextChangedListener(formChangeWatcher);

            // 手机号码最大输入的数字长度为 11 位数字
            mobileInput.addTextChangedListener(new InputLimitWatcher(mobileInput, 11, R.string.address_mobile_max_len_tips));

            emailInput.addTextChangedListener(formChangeWatcher);
            // 邮箱的最大输入长度为 60
            emailInput.addTextChangedListener(new InputLimitWatcher(emailInput, 60, R.string.contact_email_max_len_tips, pattern, R.string.format_error));

            telProvinceCodeInput.addTextChangedListener(formChangeWatcher);

            //区号最大输入长度为 4
            telProvinceCodeInput.addTextChangedListener(new InputLimitWatcher(telProvinceCodeInput, 4, R.string.tel_province_code_tips));

            telNumberInput.addTextChangedListener(formChangeWatcher);

            //  电话号码最大输入的数字长度为 8 位数字
            telNumberInput.addTextChangedListener(new InputLimitWatcher(telNumberInput, 8, R.string.tel_num_tips));

            areaView.addTextChangedListener(formChangeWatcher);

            detailAddressInput.addTextChangedListener(formChangeWatcher);

            // 明细地址最大输入长度为 50
            detailAddressInput.addTextChangedListener(
                    new InputLimitWatcher(detailAddressInput, 50,
                            R.string.account_address_detail_len_tips, pattern,
                            R.string.format_error));
            // Registered last, so it runs after the 50-character limit watcher and also enforces
            // the combined limit with province and city.
            detailAddressInput.addTextChangedListener(new DetailLengthWatcher());


        }
    }

    private class FormChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes before the first successful load are ignored, because there is nothing yet
            // to compare with.
            if (personalInfo != null) {
                if (!isFormChanged()) {
                    rightTextColor = 0x40ffffff;
                    titleBar.setRightTextColor(rightTextColor);
                } else {
                    rightTextColor = 0xff000000;
                    titleBar.setRightTextColor(rightTextColor);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, and the reference is then
        // dropped.
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * On a dirty form the back key shows the save prompt and consumes the event. Otherwise the
     * event goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (rightTextColor == 0xff000000) {
                    showExitConfirm();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The "取消" button closes the screen and discards the edits. The "保存" button runs the same
     * collect, validate and submit sequence as the title bar, and the screen stays open after that
     * save.
     */
    final void showExitConfirm() {
        Dialog confirmDialog = BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this, "提示",
                "账户信息已修改，是否保存?", "取消", "保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateAccountParam param = collectUpdateParam();
                        if (validateInput(param)) {
                            submitUpdate(param);
                        }
                    }
                });
        confirmDialog.show();
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean isFormChanged() {
        return !MoneyUtils.isEqual(emailInput.getText().toString(), personalInfo.getEmail())
                ||
                !MoneyUtils.isEqual(mobileInput.getText().toString(), personalInfo.getMobile())
                ||
                !MoneyUtils.isEqual(telProvinceCodeInput.getText().toString(), personalInfo.getTel_province_code())
                ||
                !MoneyUtils.isEqual(telNumberInput.getText().toString(), personalInfo.getTel_number())
                ||
                !MoneyUtils.isEqual(areaView.getText().toString(), personalInfo.getProvince_name() + " " + personalInfo.getCity_name())
                ||
                !MoneyUtils.isEqual(detailAddressInput.getText().toString(), personalInfo.getAdress());
    }

    /**
     * Rolls back the text just typed or pasted when the detail address goes over its own limit, or
     * over the combined limit with province and city.
     */
    class DetailLengthWatcher implements TextWatcher {
        int editStart;
        int editCount;

        // 省、市与明细地址合计的最大长度
        int maxTotalLength = 60;

        // 明细地址的最大长度
        int maxDetailLength = 50;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records where the new text was inserted and how long it is, so afterTextChanged can
            // delete exactly that span.
            editStart = start;
            editCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: if getLength gives 6 for the province and 6 for the city, a 49-character
            // detail makes 61, which is over 60. The insertion is then removed even though the
            // detail itself is under 50.
            int totalLength = s.length() + MoneyUtils.getLength(provinceName) + MoneyUtils.getLength(cityName);

            if (maxDetailLength < s.length()) {
                // The watcher detaches itself while it edits and resets the text, so its own
                // change does not re-enter afterTextChanged; it then reattaches.
                detailAddressInput.removeTextChangedListener(this);
                s.delete(editStart, editStart + editCount);
                detailAddressInput.setTextKeepState(s);
                detailAddressInput.addTextChangedListener(this);
                ToastUtils.show(R.string.account_address_detail_len_tips);

            } else if (maxTotalLength < totalLength) {
                detailAddressInput.removeTextChangedListener(this);
                s.delete(editStart, editStart + editCount);
                detailAddressInput.setTextKeepState(s);
                detailAddressInput.addTextChangedListener(this);
                ToastUtils.show(R.string.account_address_detail_max_len_tips);

            }
        }
    }

    /**
     * Final length check at save time, using the same 60 and 50 limits as DetailLengthWatcher plus
     * a minimum of 5 for the detail. The combined limit is checked first, so its message wins when
     * both fail.
     */
    private boolean checkDetailLength() {
        int totalLength = MoneyUtils.getLength(provinceName) + MoneyUtils.getLength(cityName) + MoneyUtils.getLength(detailAddressInput.getText().toString());

        int maxTotalLength = 60;

        int maxDetailLength = 50;

        int minDetailLength = 5;

        int detailLength = MoneyUtils.getLength(detailAddressInput.getText().toString());

        if (totalLength > maxTotalLength) {
            ToastUtils.show(R.string.account_address_detail_max_len_tips);
            return false;
        } else if (detailLength < minDetailLength || detailLength > maxDetailLength) {
            ToastUtils.show(R.string.account_address_detail_len_tips);
            return false;
        }
        return true;
    }


    final void requestAccountInfo() {
        // The activity is held weakly, so a reply that arrives after it is gone skips the UI work;
        // the toasts still run.
        final WeakReference<AccountInfoActivity> activityRef = new WeakReference<>(this);
        ApiFactory.INSTANCE.getBaseApiService().getAccountInfo()
                .enqueue(new ApiCallback<AccountInfoQuery>() {
                             @Override
                             public void onSucc(Response<AccountInfoQuery> response) {
                                 AccountInfoActivity activity = activityRef.get();
                                 if (activity != null) {
                                     activity.hideLoading();
                                     errorNetView.setVisibility(View.GONE);
                                     // Only a body whose ret is "0" fills the form. Any other ret
                                     // hides the dialog but leaves the form empty.
                                     if (response.body() != null && "0".equals(response.body().getRet())) {
                                         activity.fillForm(response.body());
                                     }
                                 }

                             }


                             @Override
                             public void onFail(ResultException ex) {
                                 AccountInfoActivity activity = activityRef.get();
                                 if (activity != null) {
                                     // Passing true shows the error view, which the user can tap
                                     // to retry.
                                     showLoadError(activity, true);
                                 }
                                 if (!MoneyUtils.isEmpty(ex.getMessage())) {
                                     ToastUtils.show(ex.getMessage());
                                 } else {
                                     ToastUtils.show("请求失败");
                                 }

                             }
                         }
                );
    }

    /**
     * Sends param.getParams(); when ret is "0", the sent values become the new baseline for change
     * detection.
     */
    private void requestUpdate(final UpdateAccountParam param) {
        final WeakReference<AccountInfoActivity> activityRef = new WeakReference<>(this);
        ApiFactory.INSTANCE.getBaseApiService().updateAccountInfo(param.getParams())
                .enqueue(new ApiCallback<CommonResponseModel>() {
                             @Override
                             public void onSucc(Response<CommonResponseModel> response) {
                                 AccountInfoActivity activity = activityRef.get();
                                 if (activity != null) {
                                     activity.hideLoading();
                                     activity.findViewById(R.id.exception_layout).setVisibility(View.GONE);
                                     if (response.body() != null && "0".equals(response.body().getRet())) {
                                         activity.updateLocalInfo(param);
                                         // Dims the save text only if nothing unsent, such as the
                                         // telephone fields, still differs.
                                         if (!activity.isFormChanged()) {
                                             activity.rightTextColor = 0x40ffffff;
                                             titleBar.setRightTextColor(activity.rightTextColor);
                                         }
                                         ToastUtils.show("更新成功");
                                     }
                                 }
                             }

                             @Override
                             public void onFail(ResultException ex) {
                                 AccountInfoActivity activity = activityRef.get();
                                 if (activity != null) {
                                     // Passing false keeps the error view hidden, because the
                                     // loaded form should stay visible after a failed save.
                                     showLoadError(activity, false);
                                 }
                                 if (!MoneyUtils.isEmpty(ex.getMessage())) {
                                     ToastUtils.show(ex.getMessage());
                                 } else {
                                     ToastUtils.show(R.string.error_network);
                                 }
                             }
                         }
                );
    }

    /**
     * Always hides the loading dialog; the flag only decides whether the error view is shown.
     */
    private void showLoadError(AccountInfoActivity activity, boolean isshowvisble) {
        if (activity != null) {
            activity.hideLoading();
            if (isshowvisble) {
                errorNetView.setVisibility(View.VISIBLE);
            }
        }
    }


    static class ActivityHandler extends Handler {
        WeakReference<AccountInfoActivity> activityRef;

        public ActivityHandler(AccountInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountInfoActivity activity = activityRef.get();
            // Messages are dropped once the activity is collected or finishing; no message codes
            // are handled.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }

        }


    }
}
