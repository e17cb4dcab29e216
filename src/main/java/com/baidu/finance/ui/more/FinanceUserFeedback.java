/*
 * Collects a feedback message and an optional contact, then submits them off the main thread. The
 * title bar's right-button listener leads to submitFeedback, which hides the keyboard, shows a
 * progress dialog and starts a FeedbackSubmitTask on a new thread. Through the static accessors,
 * the helper classes reach the text fields, a counter, the handler, the progress dialog and
 * freshly built request objects, so this activity is the state shared by the listener, the task
 * and the handler. When the activity is destroyed, the feedback SDK singleton is released.
 */
package com.baidu.finance.ui.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.feedback.sdk.android.api.FeedbackAPI;
import com.baidu.feedback.sdk.android.model.Content;
import com.baidu.feedback.sdk.android.model.ProducUserParam;
import com.sylara.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import java.util.regex.Pattern;

import unnamed.BackClickListener;
import unnamed.FeedbackHandler;
import unnamed.FeedbackProgressCancelListener;
import unnamed.FeedbackSubmitListener;
import unnamed.FeedbackSubmitTask;
import unnamed.UserManager;

@SuppressLint("HandlerLeak")
public class FinanceUserFeedback extends BaseActivity {

    /**
     * Created when the activity is constructed, on the thread that constructs it, and shared
     * through getHandler.
     */
    private Handler handler = new FeedbackHandler(this);

    private ImageView backButton;

    private EditText feedbackText;
    private EditText contactText;

    public FinanceDialog.Builder feedbackDialogBuilder;

    public static EditText getFeedbackText(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.feedbackText;
    }

    public static EditText getContactText(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.contactText;
    }

    /**
     * Post-increment: with counter at 0 it returns 0 and leaves 1 stored.
     */
    public static int getAndIncrementCounter(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.counter++;
    }

    public static int getCounter(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.counter;
    }

    public static ProducUserParam getUserParam(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.buildUserParam();
    }

    public static Content getContent(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.buildContent();
    }

    public static Handler getHandler(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.handler;
    }

    public static Dialog getProgressDialog(FinanceUserFeedback financeUserFeedback) {
        return financeUserFeedback.progressDialog;
    }

    /**
     * Only getAndIncrementCounter changes this value; nothing in this class resets it.
     */
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_user_feedback);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initViews() {
        final TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(R.string.finance_user_feedback);

        backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));

        final View submitButton = findViewById(R.id.finance_title_right_btn);
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));

        feedbackText = (EditText) findViewById(R.id.user_feedback_text);
        contactText = (EditText) findViewById(R.id.user_feedback_contact);

        feedbackDialogBuilder = new FinanceDialog.Builder(this);
        feedbackDialogBuilder.setCancelable(true);

        // Must come before any submitFeedback call, because submitFeedback shows this dialog.
        initProgressDialog();

    }

    public void submitFeedback() {
        feedbackText.clearFocus();
        contactText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, toggleSoftInput hides the keyboard unless it was shown forcibly;
        // the call is skipped when no input method is active.
        if (imm.isActive())
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Shown on the main thread before the background thread starts, so the dialog is up while
        // the task runs.
        progressDialog.show();
        new Thread(new FeedbackSubmitTask(this)).start();
    }

    /**
     * Builds a new param on each call. The user name is set only when the account reports a login;
     * otherwise the param carries just the fixed product name, with the app version in both
     * version fields.
     */
    private ProducUserParam buildUserParam() {
        final ProducUserParam param = new ProducUserParam();
        param.setProductName("BaiduFinance");
        param.setProductBuildVersion(FinanceApplication.getAppVersionName());
        param.setProductVersion(FinanceApplication.getAppVersionName());
        final UserManager account = UserManager.getInstance(
                this.getApplicationContext());
        if (account.isLogin()) {
            param.setUserName(account.getUserName());
        }
        return param;
    }

    /**
     * Reads both fields at the moment of the call and always uses category 0, so the request
     * carries whatever the boxes hold when this runs.
     */
    private Content buildContent() {
        final Content content = new Content();
        content.setCategory_id(0);
        String txt = feedbackText.getText().toString();
        content.setCategory_content(txt);
        content.setContact(contactText.getText().toString());
        return content;
    }

    @Override
    protected void onDestroy() {
        // The SDK instance is released before super.onDestroy so no feedback work outlives this
        // screen's teardown.
        FeedbackAPI.getInstance().destroy();
        super.onDestroy();
    }

    private Dialog progressDialog;

    private void initProgressDialog() {
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                this.getResources().getString(
                        R.string.finance_user_feedback_submitting),
                new FeedbackProgressCancelListener(this),
                true);
    }

    public static boolean isValidEmail(String str) {
        Pattern emailer = Pattern
                .compile("^([a-z0-9A-Z]+[-|\\.|_]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        return emailer.matcher(str).matches();
    }
}
