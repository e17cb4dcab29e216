/*
 * Collects real-name certification data (name, ID number, payment password, security answer) and
 * submits it as a NewUserRealNameCertificationInfo. onCreate reads the item and sp ids from the
 * intent, binds the views, then queries the certification status behind a progress dialog. The
 * certType value (1 to 3) selects which fields showStep reveals, which fields validateForm checks,
 * which feed the has* flags that gate the next button, and which go into the request. The listener
 * and callback objects are built with this activity and use the public static accessors to read
 * and write its private fields. A back press always goes through a confirmation dialog.
 */
package com.baidu.finance.auth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.CertificationStatusInBfb;
import com.baidu.finance.model.NewUserRealNameCertificationInfo;
import com.baidu.finance.model.SetNewUserRealNameCertification;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.finance.widget.WheelView;
import com.baidu.finance.widget.adapters.ProvinceAdapter;

import unnamed.AuthStepHandler;
import unnamed.AgreementClickListener;
import unnamed.AnswerDialogDismissListener;
import unnamed.AuthBackClickListener;
import unnamed.CertificationErrorCallback;
import unnamed.CertificationSuccessCallback;
import unnamed.FinanceRequestManager;
import unnamed.InputValidator;
import unnamed.LoadStatusErrorCallback;
import unnamed.LoadStatusSuccessCallback;
import unnamed.Logger;
import unnamed.NegativeButtonListener;
import unnamed.NextButtonListener;
import unnamed.PositiveButtonListener;
import unnamed.ProtocolClickListener;
import unnamed.PwdShowClickListener;
import unnamed.ProvinceButtonListener;
import unnamed.SafeQuestionClickListener;
import unnamed.TypeWheelScrollListener;
import unnamed.WhoWheelScrollListener;

/**
 * One instance watches the text of five edit fields, telling them apart in afterTextChanged. As
 * the AgreementClickListener host it receives onAgreementClick when the agreement row is tapped.
 */
public class AuthActivity extends BaseActivity implements TextWatcher, AgreementClickListener.Host {

    /**
     * 页面上的步骤
     */
    private static final int STEP_ALL = 1;
    /**
     * These three values are both the layout passed to showStep and the certType codes tested in
     * validateForm, updateNextButtonState and submitCertificationRequest, so they must stay equal
     * to 1, 2 and 3.
     */
    private static final int STEP_ABOUT_ONLY_CARD_NUMBER = 2;
    private static final int STEP_SIMPLE = 3;

    private final String TAG = "AuthActivity";

    /**
     * Built at field initialisation with this activity, before onCreate runs, and handed out
     * through getHandler.
     */
    private Handler handler = new AuthStepHandler(this);

    /**
     * The default is kept only when the starting intent carries no extras; with extras it is
     * overwritten, with null if the "item_id" key is absent.
     */
    private String itemId = "5";

    private String spId = null;

    /**
     * Holds the one progress dialog shown by the current request; each request dismisses the
     * previous one before replacing it, and onDestroy dismisses it.
     */
    private Dialog progressDialog;

    private TextView titleView;

    private ImageView leftButton;

    private ViewGroup userNameContainer;

    private ViewGroup userIdContainer;

    private ViewGroup payPwdContainer;

    private ViewGroup payPwdVerifyContainer;

    private EditText userNameEdit;

    private EditText userIdEdit;

    private EditText payPwdEdit;

    private EditText verifyPayPwdEdit;

    private Button pwdShowButton;

    private ViewGroup bondCardAgreementContainer;

    private ViewGroup bondCardConfirmContainer;
    private TextView protocolView;
    private ImageView agreementCheckbox;

    private Button nextButton;
    /**
     * Starts true, so the agreement does not hold back the next button until the user unticks it
     * through onAgreementClick.
     */
    private boolean agreed = true;
    /**
     * Read and written only through isReady and setReady.
     */
    private boolean ready = true;

    // Accessors used by the listener and callback classes of this screen

    public static CertificationStatusInBfb setCertificationStatus(AuthActivity activity, CertificationStatusInBfb status) {
        activity.certificationStatus = status;
        return status;
    }

    public static SetNewUserRealNameCertification setRealNameCertification(AuthActivity activity, SetNewUserRealNameCertification certification) {
        activity.realNameCertification = certification;
        return certification;
    }

    public static String setSafeQuestion(AuthActivity activity, String question) {
        activity.safeQuestion = question;
        return question;
    }

    public static void callShowBackDialog(AuthActivity activity) {
        activity.showBackDialog();
    }

    public static void callShowStep(AuthActivity activity, int step) {
        activity.showStep(step);
    }

    public static boolean setAgreed(AuthActivity activity, boolean value) {
        activity.agreed = value;
        return value;
    }

    public static String[] setWhoOptions(AuthActivity activity, String[] options) {
        activity.whoOptions = options;
        return options;
    }

    public static int setCertType(AuthActivity activity, int type) {
        activity.certType = type;
        return type;
    }

    public static String setSafeType(AuthActivity activity, String type) {
        activity.safeType = type;
        return type;
    }

    public static boolean callValidateForm(AuthActivity activity) {
        return activity.validateForm();
    }

    public static boolean setHasSafeQuestion(AuthActivity activity, boolean value) {
        activity.hasSafeQuestion = value;
        return value;
    }

    public static String[] setTypeOptions(AuthActivity activity, String[] options) {
        activity.typeOptions = options;
        return options;
    }

    public static void callSubmitCertificationRequest(AuthActivity activity) {
        activity.submitCertificationRequest();
    }

    public static boolean setReady(AuthActivity activity, boolean value) {
        activity.ready = value;
        return value;
    }

    public static Handler getHandler(AuthActivity activity) {
        return activity.handler;
    }

    public static String[] getWhoOptions(AuthActivity activity) {
        return activity.whoOptions;
    }

    public static String[] getTypeOptions(AuthActivity activity) {
        return activity.typeOptions;
    }

    public static void callShowAnswerOptionsDialog(AuthActivity activity) {
        activity.showAnswerOptionsDialog();
    }

    public static boolean isAgreed(AuthActivity activity) {
        return activity.agreed;
    }

    public static ImageView getAgreementCheckbox(AuthActivity activity) {
        return activity.agreementCheckbox;
    }

    public static void callUpdateNextButtonState(AuthActivity activity) {
        activity.updateNextButtonState();
    }

    public static Dialog getProgressDialog(AuthActivity activity) {
        return activity.progressDialog;
    }

    public static CertificationStatusInBfb getCertificationStatus(AuthActivity activity) {
        return activity.certificationStatus;
    }

    public static TextView getSafeQuestionText(AuthActivity activity) {
        return activity.safeQuestionText;
    }

    public static SetNewUserRealNameCertification getRealNameCertification(AuthActivity activity) {
        return activity.realNameCertification;
    }

    public static String getItemId(AuthActivity activity) {
        return activity.itemId;
    }

    public static String getSpId(AuthActivity activity) {
        return activity.spId;
    }

    public static boolean isReady(AuthActivity activity) {
        return activity.ready;
    }

    public static EditText getPayPwdEdit(AuthActivity activity) {
        return activity.payPwdEdit;
    }

    public static Button getPwdShowButton(AuthActivity activity) {
        return activity.pwdShowButton;
    }

    public static FinanceDialogWithTitleTwoBtn.Builder getDialogBuilder(AuthActivity activity) {
        return activity.dialogBuilder;
    }

    public static boolean isStateFlag(AuthActivity activity) {
        return activity.stateFlag;
    }

    public static WheelView getWhoWheel(AuthActivity activity) {
        return activity.whoWheel;
    }

    public static WheelView getTypeWheel(AuthActivity activity) {
        return activity.typeWheel;
    }

    public static String getSafeQuestion(AuthActivity activity) {
        return activity.safeQuestion;
    }

    public static String getSafeType(AuthActivity activity) {
        return activity.safeType;
    }

    public static Dialog getAnswerDialog(AuthActivity activity) {
        return activity.answerDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews, which looks up every widget by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_auth_new);

        readIntentExtras();

        initViews();

        // Runs after initViews because the status callbacks can lead to showStep and
        // updateNextButtonState, which use the view fields.
        loadCertificationStatus();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Bundle.getString returns null for a missing key, so an intent with extras but no
            // "item_id" leaves itemId null rather than "5".
            itemId = intent.getExtras().getString("item_id");
            spId = intent.getExtras().getString("sp_id");
        }
    }

    private ViewGroup safeQuestionContainer;

    private ViewGroup safeAnswerContainer;

    private EditText safeAnswerEdit;

    private TextView safeQuestionText;

    private String safeType;

    private String safeQuestion;

    /**
     * Binds every form widget, attaches this activity as text watcher to the five inputs and wires
     * the click listeners; all inputs stay usable until showStep sets visibility and enabled
     * state.
     */
    private void initViews() {
        initTitleBar();

        userNameContainer = (ViewGroup) findViewById(R.id.auth_user_name);
        userIdContainer = (ViewGroup) findViewById(R.id.auth_user_id);
        payPwdContainer = (ViewGroup) findViewById(R.id.auth_pay_pwd);
        safeQuestionContainer = (ViewGroup) findViewById(R.id.auth_safe_question);
        safeQuestionText = (TextView) findViewById(R.id.auth_safe_question_text);

        // Must run after safeQuestionContainer is assigned just above, because it sets the click
        // listener on that container.
        initSafeQuestion();
        safeAnswerContainer = (ViewGroup) findViewById(R.id.auth_safe_answer);
        safeAnswerEdit = (EditText) findViewById(R.id.auth_safe_answer_edit);
        safeAnswerEdit.addTextChangedListener(this);

        payPwdVerifyContainer = (ViewGroup) findViewById(R.id.auth_pay_pwd_verify);

        userNameEdit = (EditText) findViewById(R.id.auth_user_name_edit);
        userNameEdit.addTextChangedListener(this);
        userIdEdit = (EditText) findViewById(R.id.auth_user_id_edit);
        userIdEdit.addTextChangedListener(this);
        payPwdEdit = (EditText) findViewById(R.id.auth_pay_pwd_edit);
        payPwdEdit.addTextChangedListener(this);
        verifyPayPwdEdit = (EditText) findViewById(R.id.verify_auth_pay_pwd_edit);
        // Only the confirmation field is masked here; masking of payPwdEdit is left to the layout
        // and the show-password toggle.
        verifyPayPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        verifyPayPwdEdit.addTextChangedListener(this);

        pwdShowButton = (Button) findViewById(R.id.pwd_show_btn);
        initPwdToggle();

        bondCardAgreementContainer = (ViewGroup) findViewById(R.id.bond_card_agreement);
        agreementCheckbox = (ImageView) findViewById(R.id.bond_card_agreement_checkbox);
        initAgreement();

        bondCardConfirmContainer = (ViewGroup) findViewById(R.id.bond_card_confirm_btn);
        nextButton = (Button)findViewById(R.id.buy_btn);
        initNextButton();
        // The button starts disabled and is enabled only by updateNextButtonState once the fields
        // required by certType are filled.
        nextButton.setEnabled(false);

        protocolView = (TextView) findViewById(R.id.auth_protocol);
        initProtocolLink();

    }

    /**
     * Sets the title text and shows a back arrow whose click goes to AuthBackClickListener rather
     * than finishing directly.
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(getResources().getString(R.string.auth_title));

        leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new AuthBackClickListener(this));
    }

    private void initNextButton() {
        nextButton.setText(getResources().getString(R.string.next_step));
        nextButton.setOnClickListener(new NextButtonListener(this));
    }

    private void initPwdToggle() {
        pwdShowButton.setOnClickListener(new PwdShowClickListener(this));
    }

    private CertificationStatusInBfb certificationStatus;
    private SetNewUserRealNameCertification realNameCertification;
    /**
     *  1代表存在用户姓名、身份证号、支付密码、问题答案；
     *  2代表存在用户姓名、身份证号、支付密码；
     *  3代表仅存在支付密码。
     */
    private int certType;

    /**
     * Checks fields in order and stops at the first failure, showing one toast for it. In step 1 a
     * valid name and ID but a bad payPwdEdit shows the payment-password toast and returns false.
     * Any certType outside 1 to 3 falls through to false.
     */
    private boolean validateForm() {
        boolean result = false;
        if (certType == STEP_ALL) {
            if (!InputValidator.isValidUserName(userNameEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.user_name_not_right_tips), Toast.LENGTH_SHORT).show();
            }
            else if (!InputValidator.isValidCertNumber(userIdEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.user_identofy_card_not_right_tips), Toast.LENGTH_SHORT).show();
            }
            else if (!InputValidator.isValidPayPwd(payPwdEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.pay_pwd_not_right_tips), Toast.LENGTH_SHORT).show();
            }
            else {
                result = true;
            }
        }
        else if (certType == STEP_ABOUT_ONLY_CARD_NUMBER) {
            if (!InputValidator.isValidUserName(userNameEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.user_name_not_right_tips), Toast.LENGTH_SHORT).show();
            }
            else if (!InputValidator.isValidCertNumber(userIdEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.user_identofy_card_not_right_tips), Toast.LENGTH_SHORT).show();
            }
            else if (!InputValidator.isValidPayPwd(verifyPayPwdEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.pay_pwd_not_right_tips), Toast.LENGTH_SHORT).show();
            }
            else {
                result = true;
            }
        }
        else if (certType == STEP_SIMPLE) {
            // Step 3 checks only the password, since the name and ID fields are read-only and
            // prefilled there.
            if (!InputValidator.isValidPayPwd(verifyPayPwdEdit.getText().toString())) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.pay_pwd_not_right_tips), Toast.LENGTH_SHORT).show();
            }
            else {
                result = true;
            }
        }

        return result;
    }

    private void initProtocolLink() {
        protocolView.setOnClickListener(new ProtocolClickListener(this));
    }

    private void initSafeQuestion() {
        safeQuestionContainer.setOnClickListener(new SafeQuestionClickListener(this));
    }

    private void initAgreement() {
        bondCardAgreementContainer.setOnClickListener(new AgreementClickListener(this));

    }

    /**
     * Replaces any showing progress dialog with a new non-cancelable one, builds the request from
     * the fields of the current certType, and sends it; the result arrives in
     * CertificationSuccessCallback or CertificationErrorCallback.
     */
    private void submitCertificationRequest() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.request_auth), null, false);
        progressDialog.show();
        NewUserRealNameCertificationInfo info = new NewUserRealNameCertificationInfo();
        // Token, security index and noise values are copied only when the status, its display and
        // its post_info are all present; otherwise those request fields stay unset.
        if (certificationStatus != null && certificationStatus.display != null
                && certificationStatus.display.post_info != null) {
            info.token = certificationStatus.token;
            info.security_index = certificationStatus.display.post_info.index;
            info.noise_values = certificationStatus.display.post_info.noise_values;
        }
        // These two fixed values are sent on every submission, whatever the step.
        info.has_security_control = "1";
        info.trans_place_mobile = "2";
        if (certType == STEP_ALL) {
            info.true_name = userNameEdit.getText().toString();
            info.certificate_code = userIdEdit.getText().toString();
            info.pay_pwd = payPwdEdit.getText().toString();
            // Step 1 has no separate confirmation input, so the confirmation is filled from the
            // same payPwdEdit text.
            info.confirm_pay_pwd = payPwdEdit.getText().toString();
            // safeQuestion and safeType are set from outside through setSafeQuestion and
            // setSafeType and are null if never set.
            info.who1 = safeQuestion;
            info.type1 = safeType;
            info.answer1 = safeAnswerEdit.getText().toString();
        }
        else if (certType == STEP_ABOUT_ONLY_CARD_NUMBER) {
            info.true_name = userNameEdit.getText().toString();
            info.certificate_code = userIdEdit.getText().toString();
            info.pay_pwd = verifyPayPwdEdit.getText().toString();
        }
        else if (certType == STEP_SIMPLE) {
            // Step 3 sends only the password; name and ID come from the server side form shown by
            // showStep.
            info.pay_pwd = verifyPayPwdEdit.getText().toString();
        }

        FinanceRequestManager.getInstance().submitCertification(info, new CertificationSuccessCallback(this), new CertificationErrorCallback(this) );
    }

    /**
     * Shows a non-cancelable progress dialog and asks for the current certification status; the
     * callbacks receive this activity.
     */
    private void loadCertificationStatus() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.request_auth_state_in_bfb), null, false);
        progressDialog.show();
        FinanceRequestManager.getInstance().queryCertificationStatus(new LoadStatusSuccessCallback(this), new LoadStatusErrorCallback(this));

    }

    /**
     * Sets visibility and editability for one of the three layouts; an unknown step changes
     * nothing. Step 1 shows payPwdEdit plus the security question and answer, steps 2 and 3 show
     * only the confirmation password field.
     */
    private void showStep(int step) {
        switch(step) {
            case STEP_ALL:
                this.protocolView.setVisibility(View.VISIBLE);
                this.userNameContainer.setVisibility(View.VISIBLE);
                this.userNameEdit.setEnabled(true);
                this.userIdContainer.setVisibility(View.VISIBLE);
                this.userIdEdit.setEnabled(true);
                this.payPwdContainer.setVisibility(View.VISIBLE);
                this.safeQuestionContainer.setVisibility(View.VISIBLE);
                this.safeAnswerContainer.setVisibility(View.VISIBLE);
                this.payPwdVerifyContainer.setVisibility(View.GONE);
                this.bondCardAgreementContainer.setVisibility(View.VISIBLE);
                this.bondCardConfirmContainer.setVisibility(View.VISIBLE);
                break;
            case STEP_ABOUT_ONLY_CARD_NUMBER:
                this.protocolView.setVisibility(View.VISIBLE);
                this.userNameContainer.setVisibility(View.VISIBLE);
                this.userNameEdit.setEnabled(true);
                this.userIdContainer.setVisibility(View.VISIBLE);
                this.userIdEdit.setEnabled(true);
                this.payPwdContainer.setVisibility(View.GONE);
                this.safeQuestionContainer.setVisibility(View.GONE);
                this.safeAnswerContainer.setVisibility(View.GONE);
                this.payPwdVerifyContainer.setVisibility(View.VISIBLE);
                this.bondCardAgreementContainer.setVisibility(View.VISIBLE);
                this.bondCardConfirmContainer.setVisibility(View.VISIBLE);
                break;
            case STEP_SIMPLE:
                this.protocolView.setVisibility(View.VISIBLE);
                this.userNameContainer.setVisibility(View.VISIBLE);
                // Step 3 keeps the name and ID visible but read-only, filled from the loaded
                // status below.
                this.userNameEdit.setEnabled(false);
                this.userIdContainer.setVisibility(View.VISIBLE);
                this.userIdEdit.setEnabled(false);
                this.payPwdContainer.setVisibility(View.GONE);
                this.safeQuestionContainer.setVisibility(View.GONE);
                this.safeAnswerContainer.setVisibility(View.GONE);
                this.payPwdVerifyContainer.setVisibility(View.VISIBLE);
                this.bondCardAgreementContainer.setVisibility(View.VISIBLE);
                this.bondCardConfirmContainer.setVisibility(View.VISIBLE);
                // Prefilling uses setText, which triggers afterTextChanged and so updates
                // hasUserName, hasCertNumber and the button state. Each value is skipped if its
                // form entry is null.
                if (this.certificationStatus != null && this.certificationStatus.form != null) {
                    if (this.certificationStatus.form.true_name != null) {
                        this.userNameEdit.setText(this.certificationStatus.form.true_name.val);
                    }
                    if (this.certificationStatus.form.certificate_code != null) {
                        this.userIdEdit.setText((this.certificationStatus.form.certificate_code.val));
                    }
                }
                break;
        }
    }
    

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing progress dialog before the activity is destroyed, e.g. when
        // the screen closes during a request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Presence flags kept by afterTextChanged (and hasSafeQuestion via setHasSafeQuestion); they
     * record only whether a field has text, not whether it is valid.
     */
    private boolean hasUserName;
    private boolean hasCertNumber;
    private boolean hasPayPwd;
    private boolean hasSafeQuestion;
    private boolean hasSafeAnswer;
    private boolean hasVerifyPwd;
    /**
     * Never assigned in this class, so it stays false unless changed elsewhere; read through
     * isStateFlag.
     */
    private boolean stateFlag;

    /**
     * Finds which field changed by comparing the Editable with each field's own editable, updates
     * only that flag, then recomputes the button state after every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s == userIdEdit.getEditableText()) {
            String content = userIdEdit.getText().toString();
            if (content != null) {
                // The ID flag needs more than one character, while the other fields need one: "1"
                // leaves hasCertNumber false, "12" sets it true.
                if (content.length() > 1) {
                    hasCertNumber = true;
                } else {
                    hasCertNumber = false;
                }
            } else {
                hasCertNumber = false;
            }

        }
        
        if (s == userNameEdit.getEditableText()) {
            if (userNameEdit.getText().length() > 0) {
                hasUserName = true;
            } else {
                hasUserName = false;
            }
        }

        if (s == payPwdEdit.getEditableText()) {
            String content = payPwdEdit.getText().toString();
            if (content != null) {
                if (content.length() > 0) {
                    hasPayPwd = true;
                } else {
                    hasPayPwd = false;
                }
            } else {
                hasPayPwd = false;

            }

        }

        if (s == verifyPayPwdEdit.getEditableText()) {
            String content = verifyPayPwdEdit.getText().toString();
            if (content != null) {
                if (content.length() > 0) {
                    hasVerifyPwd = true;
                } else {
                    hasVerifyPwd = false;
                }
            } else {
                hasVerifyPwd = false;
            }
        }
        
        if (s == safeAnswerEdit.getEditableText()) {
            String content = safeAnswerEdit.getText().toString();
            if (content != null) {
                if (content.length() > 0) {
                    hasSafeAnswer = true;
                } else {
                    hasSafeAnswer = false;
                }
            } else {
                hasSafeAnswer = false;
            }
        }
        updateNextButtonState();

    }

    /**
     * Enables the next button only when every flag for the current certType is set and the
     * agreement is ticked. In step 2, a name, ID and confirmation password with agreed true enable
     * it; clearing any one disables it again.
     */
    private void updateNextButtonState() {
        // Logs only the presence flags, never the entered text.
        Logger.log("swind", "hasUsername is " + hasUserName + " hasCertificateCard is " + hasCertNumber +
                " hasPayPwd is "+ hasPayPwd + " hasSafeAnswer is " + hasSafeAnswer + " hasSafeQuestion is " + hasSafeQuestion + "  hasAgree is " + agreed + " hasVerify is " + hasVerifyPwd);
        if (certType == STEP_ALL) {
            // Step 1 also needs hasSafeQuestion, which no text field sets; it is set only through
            // setHasSafeQuestion.
            if (hasUserName && hasCertNumber && hasPayPwd && hasSafeAnswer && hasSafeQuestion && agreed) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
        else if (certType == STEP_ABOUT_ONLY_CARD_NUMBER) {
            if (hasUserName && hasCertNumber && hasVerifyPwd && agreed) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
        else if (certType == STEP_SIMPLE) {
            if (hasVerifyPwd && agreed) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Replaces the default back behaviour, so the activity does not finish without the user
     * confirming in the dialog.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 86 the child's result code is passed on as this activity's result
            // and the screen closes; other codes are ignored.
            case 86:
                setResult(resultCode);
                finish();
                break;
        }
    }

    //--------------------------------------------------------------------------

    private FinanceDialogWithTitleTwoBtn.Builder dialogBuilder;

    private void showBackDialog() {
        // The builder is created and configured only once and reused on later back presses; its
        // buttons go to PositiveButtonListener and NegativeButtonListener.
        if (dialogBuilder == null) {
            dialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
            dialogBuilder.setMessage(getResources().getString(R.string.back_from_auth_tips));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok));
            dialogBuilder.setPositiveBtnListener(new PositiveButtonListener(this));
            dialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel));
            dialogBuilder.setNegativeBtnListener(new NegativeButtonListener(this));
        }
        dialogBuilder.show();
    }

    private Dialog answerDialog;

    /**
     * Shows a dialog with two wheels listing whoOptions and typeOptions, three visible items each.
     */
    private void showAnswerOptionsDialog() {
        if (answerDialog == null) {
            // The Dialog object is reused, but the content view, wheels and listeners are rebuilt
            // on every call, so whoWheel and typeWheel always point to the latest inflated view.
            answerDialog = new Dialog(this,R.style.dialog);
        }
        answerDialog.setCancelable(true);
        answerDialog.setOnDismissListener(new AnswerDialogDismissListener(this));

        final View view = LayoutInflater.from(this).inflate(R.layout.finance_safe_question_answer_select_layout, null);

        whoWheel = (WheelView) view.findViewById(R.id.who_list);
        typeWheel = (WheelView) view.findViewById(R.id.type_list);

        whoWheel.setVisibleItems(3);
        // The adapters wrap whatever arrays are held now, so setWhoOptions and setTypeOptions must
        // run before this dialog is shown to list any choices.
        whoWheel.setViewAdapter(new ProvinceAdapter<String>(this, whoOptions));

        typeWheel.setVisibleItems(3);
        typeWheel.setViewAdapter(new ProvinceAdapter<String>(this, typeOptions));

        whoWheel.addScrollingListener(new WhoWheelScrollListener(this));
        typeWheel.addScrollingListener(new TypeWheelScrollListener(this));

        Button changeButton = (Button) view.findViewById(R.id.province_btn);
        changeButton.setOnClickListener(new ProvinceButtonListener(this));

        answerDialog.setContentView(view);
        answerDialog.show();
    }

    private String[] whoOptions;

    private String[] typeOptions;

    private WheelView whoWheel;

    private WheelView typeWheel;

    /**
     * The agreement box: ticked or not, the next button follows.
     */
    @Override
    public void onAgreementClick() {
        // Flips the agreement state, swaps the checkbox image to match, and rechecks the button so
        // unticking disables it at once.
        agreed = !agreed;
        agreementCheckbox.setImageResource(agreed ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        updateNextButtonState();
    }
}
