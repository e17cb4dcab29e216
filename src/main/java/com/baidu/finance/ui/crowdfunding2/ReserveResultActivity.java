/*
 * Shows whether a reservation succeeded or failed and runs the follow-up requests from that
 * screen. onCreate reads the extras, then picks the success or failure layout by reserveResult "0"
 * or "1". The success view queries reservation status behind a progress dialog; the failure view
 * wires retry and check-other listeners. Requests go through ConsumeFinanceService with listener
 * objects, and the static access methods let code outside the class reach the private methods and
 * fields.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.model.CrowdFinancingDetailInfo;
import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.AppointmentInfoParam;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;

import unnamed.CallDialogBuilder;
import unnamed.CallDialogListener;
import unnamed.CheckOtherListener;
import unnamed.ConsumeFinanceService;
import unnamed.ErrorListener;
import unnamed.ProductDetailListener;
import unnamed.ReserveBackListener;
import unnamed.ReserveStatusListener;
import unnamed.RetrySubmitListener;
import unnamed.SubmitFailListener;
import unnamed.SubmitSuccessListener;

/**
 * 预约成功/预约失败界面
 */

public class ReserveResultActivity extends BaseActivity implements ProductDetailListener.Host<CrowdFinancingDetailInfo> {
    /**
     * Assigned only in setupResultView, so it stays null, and getReserveButton returns null, when
     * reserveResult is neither "0" nor "1".
     */
    private Button reserveButton;

    private String productCode;
    private String reserveResult;
    private String phoneNum;

    /**
     * Created in setupResultView; showProgress and dismissProgress check for null, so they do
     * nothing before it exists.
     */
    private Dialog progressDialog;

    /**
     * These static wrappers let other classes call private methods and read private fields; each
     * one only forwards to the instance.
     */
    public static void accessShowCallDialog(ReserveResultActivity activity) {
        activity.showCallDialog();
    }

    public static void accessSubmitAppointment(ReserveResultActivity activity, AppointmentInfoParam param,
            CallDialogBuilder builder, String logCode) {
        activity.submitAppointment(param, builder, logCode);
    }

    public static String getProductCode(ReserveResultActivity activity) {
        return activity.productCode;
    }

    public static void accessLoadProductDetail(ReserveResultActivity activity) {
        activity.loadProductDetail();
    }

    public static Button getReserveButton(ReserveResultActivity activity) {
        return activity.reserveButton;
    }

    public static void accessDismissProgress(ReserveResultActivity activity) {
        activity.dismissProgress();
    }

    /**
     * Starts the reserve result screen for a result.
     */
    public static void startForResult(Activity activity, String projectCode,
            String result, int requestCode) {
        // No phoneNum extra is added here, so phoneNum stays null, and showCallDialog would pass
        // null to CallDialogBuilder.
        Intent intent = new Intent(activity, ReserveResultActivity.class);
        intent.putExtra("productCode", projectCode);
        intent.putExtra("reserveResult", result);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithPhoneForResult(Activity activity,
            String projectCode, String result, String phoneNum,
            int requestCode) {
        Intent intent = new Intent(activity, ReserveResultActivity.class);
        intent.putExtra("productCode", projectCode);
        intent.putExtra("reserveResult", result);
        intent.putExtra("phoneNum", phoneNum);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();

        // "0" gives the success layout and a status query, and "1" gives the failed layout with
        // retry listeners. Any other value sets no content view.
        if (reserveResult.equals("0")) {
            setContentView(R.layout.reserve_result_success);
            setupResultView(true);
        } else if (reserveResult
                .equals("1")) {
            setContentView(R.layout.reserve_result_failed);
            setupResultView(false);
        }

        // Runs after setContentView, because the title views are looked up in the layout chosen
        // above.
        setupTitleBar();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            productCode = intent.getStringExtra("productCode");
            reserveResult = intent
                    .getStringExtra("reserveResult");
            phoneNum = intent
                    .getStringExtra("phoneNum");
        }
    }

    private void setupTitleBar() {

        TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(R.string.crowdfunding_reserve_result_title);

        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new ReserveBackListener(this));

    }

    private void setupResultView(boolean showPhoneNumber) {
        // The dialog is created before loadReserveStatus, which shows it. With the order reversed,
        // showProgress would find null and show nothing.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.loading_tip), null, true);

        reserveButton = (Button) findViewById(R.id.cf_appoint_result_btn);

        // false means the failed layout: the main button retries the submission, and the
        // check-other text is made clickable and focusable with its own listener.
        if (!showPhoneNumber) {
            reserveButton.setOnClickListener(new RetrySubmitListener(this));
            TextView workingTimeTextView = (TextView) findViewById(R.id.cf_appoint_result_check_other);
            workingTimeTextView.setClickable(true);
            workingTimeTextView.setFocusable(true);
            workingTimeTextView
                    .setOnClickListener(new CheckOtherListener(this));
        } else {
            loadReserveStatus();
        }
    }

    private void showCallDialog() {
        // The builder is passed into its own confirm listener, so the listener can act on the same
        // dialog it belongs to.
        final CallDialogBuilder builder = new CallDialogBuilder(this, phoneNum);

        builder.setConfirmListener(new CallDialogListener(this, builder)).show();

    }

    /**
     * 提交预约
     */

    private void submitAppointment(final AppointmentInfoParam param,
            final CallDialogBuilder builder, final String logCode) {

        // Returns immediately; the outcome arrives through the two listeners. The builder and
        // logCode are passed along for use when they fire.
        ConsumeFinanceService.getInstance().submitAppointment(
                param,
                new SubmitSuccessListener(this, builder, logCode),
                new SubmitFailListener(this, builder));
    }

    /**
     * 请求接口查询预约状态
     */
    private void loadReserveStatus() {
        showProgress();
        ConsumeFinanceService.getInstance().queryReserveStatus(
                new ReserveStatusListener(this, this), new ErrorListener(this));
    }

    /**
     * 更新项目数据
     */
    private void loadProductDetail() {
        ConsumeFinanceService.getInstance().queryProductDetail(productCode,
                new ProductDetailListener(this, this), new ErrorListener(this));
    }

    /**
     * The project read again: back to it, which shows it as it now is.
     */
    @Override
    public void onProductDetail(CrowdFinancingDetailInfo detail) {
        // The detail argument is not read; the arrival of the reply is enough to close the dialog
        // and report RESULT_OK to the caller.
        dismissProgress();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so unless a result was already set, the caller
        // receives RESULT_CANCELED, the platform default.
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 85 and 86 both turn the child's RESULT_OK into this activity's RESULT_OK. Any
        // other result code becomes 104 or 105 respectively, so the caller can tell which step did
        // not succeed.
        switch (requestCode) {
        case 85:
            dismissProgress();

            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            } else {
                setResult(104);
            }
            this.finish();
            break;
        case 86:
            dismissProgress();

            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            } else {
                setResult(105);
            }
            this.finish();
            break;
        default:
            break;
        }
    }

    private void showProgress() {
        // The isShowing check makes repeated calls harmless; dismissProgress mirrors it.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
