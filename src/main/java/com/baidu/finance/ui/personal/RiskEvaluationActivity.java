/*
 * Displays the user's risk level as an icon, several texts and a rating, all derived from one
 * integer through RiskEvaluationUtils. The level comes from the launching intent; when it is
 * absent (-1) the activity requests account info and listener classes feed the answer back through
 * showRiskLevel. A result with request code 101 carries a score string that is posted as an
 * UpdateRiskLevelParam. A single progress dialog is shown around each request and hidden by the
 * listeners or on destroy.
 */
package com.baidu.finance.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.UpdateRiskLevelParam;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BackClickListener3;
import unnamed.DialogCancelClickListener;
import unnamed.DialogConfirmClickListener;
import unnamed.DialogDismissListener;
import unnamed.EvaluateClickListener;
import unnamed.FinanceRequestManager;
import unnamed.RiskEvaluationUtils;
import unnamed.RiskLevelCallBack;
import unnamed.RiskLevelErrorListener;
import unnamed.RiskLevelSuccessListener;

public class RiskEvaluationActivity extends BaseActivity {

    static String TAG = "RiskEvaluationActivity";

    private TextView riskTypeView;
    private TextView riskFeatureView;
    private TextView riskLevelInfoBriefView;
    private TextView riskLevelInfoView;
    private TextView riskLevelView;

    private ImageView riskIconView;
    private RatingBar riskRatingBar;
    private Button evaluateButton;

    private Dialog progressDialog = null;

    /**
     * -1 means the level is not known yet and makes refreshViews fetch it.
     */
    private int riskLevel;
    /**
     * Held here and handed to the listener classes through getEvaluating.
     */
    private AtomicBoolean evaluating = new AtomicBoolean(false);

    // Accessors used by the listener classes.
    public static void showRiskLevel(RiskEvaluationActivity activity, int riskLevel) {
        activity.hideProgress();
        activity.riskLevel = riskLevel;
        activity.refreshViews();
    }

    public static void callHideProgress(RiskEvaluationActivity activity) {
        activity.hideProgress();
    }

    public static void callFetchRiskLevel(RiskEvaluationActivity activity) {
        activity.fetchRiskLevel();
    }

    public static void callShowReevaluateDialog(RiskEvaluationActivity activity) {
        activity.showReevaluateDialog();
    }

    public static AtomicBoolean getEvaluating(RiskEvaluationActivity activity) {
        return activity.evaluating;
    }

    public static void start(Activity activity, int riskLevel) {
        Intent starter = new Intent(activity, RiskEvaluationActivity.class);
        starter.putExtra("risk_level", riskLevel);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.risk_evaluation_layout);
        readIntent();
        initTitleBar();
        bindViews();
        refreshViews();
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

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra gives -1, which sends refreshViews to the network instead of
            // drawing.
            riskLevel = intent.getIntExtra("risk_level", -1);
        }
    }

    private void initTitleBar() {
        ((TextView)findViewById(R.id.baidu_finance_title)).setText(R.string.risk_level);
        ImageView backView = (ImageView)findViewById(R.id.finance_title_left_btn);
        backView.setImageResource(R.drawable.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new BackClickListener3(this));
    }

    private void bindViews() {
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.loading_tip), null, true);
        riskIconView = (ImageView)findViewById(R.id.risk_icon);
        riskTypeView = (TextView)findViewById(R.id.risk_type);
        riskLevelInfoBriefView = (TextView)findViewById(R.id.risk_level_info_brief);
        riskFeatureView = (TextView)findViewById(R.id.risk_feature);
        riskLevelInfoView = (TextView)findViewById(R.id.risk_level_info);
        riskLevelView = (TextView)findViewById(R.id.risk_level);
        riskRatingBar = (RatingBar)findViewById(R.id.risk_rating);
        evaluateButton = (Button)findViewById(R.id.evaluate_btn);
        evaluateButton.setOnClickListener(new EvaluateClickListener(this));
    }

    private void refreshViews() {
        // With no known level it only starts a fetch; the views are filled when the reply calls
        // showRiskLevel.
        if (-1 == riskLevel) {
            fetchRiskLevel();
        } else {
            riskIconView.setImageResource(RiskEvaluationUtils.getIconRes(riskLevel));
            riskTypeView.setText(RiskEvaluationUtils.getRiskType(riskLevel));
            riskLevelInfoBriefView.setText(RiskEvaluationUtils.getLevelInfoBrief(riskLevel));
            riskFeatureView.setText(RiskEvaluationUtils.getFeature(riskLevel));
            riskLevelInfoView.setText(RiskEvaluationUtils.getLevelInfo(riskLevel));

            String levelText = RiskEvaluationUtils.getLevelText(riskLevel);
            Spannable wordTwo = new SpannableString(levelText);
            // Text from index 8 to the end of the level text is drawn dark and at 17dip; for a
            // 12-character string, characters 8 to 11 get both spans.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff313131);
            wordTwo.setSpan(colorSpan, 8, levelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(17, true);
            wordTwo.setSpan(span, 8, levelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            riskLevelView.setText(wordTwo);

            riskRatingBar.setRating(RiskEvaluationUtils.getRating(riskLevel));
        }
    }

    private void submitScore(String score) {
        // An empty or missing score sends nothing and leaves the progress dialog hidden.
        if (!TextUtils.isEmpty(score)) {
            showProgress();
            FinanceRequestManager.getInstance().updateRiskLevel(buildParam(score),
                    new RiskLevelSuccessListener(this), new RiskLevelErrorListener(this));
        }
    }

    private void fetchRiskLevel() {
        showProgress();
        // The level is read from the account-info request, not from a separate endpoint.
        FinanceRequestManager.getInstance().requestAccountInfo(new RiskLevelCallBack(this),
                new RiskLevelErrorListener(this));
    }

    private UpdateRiskLevelParam buildParam(String score) {
        UpdateRiskLevelParam param = new UpdateRiskLevelParam();
        param.score = score;
        return param;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored and never reach the superclass.
        if (null != data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Request code 101 carries the score in the "data" extra and submits it.
                case 101:
                    submitScore(data.getStringExtra("data"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the dialog after hiding it turns later showProgress and hideProgress calls from
        // pending requests into no-ops.
        hideProgress();
        progressDialog = null;
        super.onDestroy();
    }

    private void showProgress() {
        // Checks isShowing so a request started while another runs does not show the dialog twice.
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showReevaluateDialog() {
        // Modal-style prompt whose confirm, cancel and dismiss actions are handled by listener
        // classes that call back into this activity.
        Dialog dialog = BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this, "提示", getResources().getString(R.string.risk_reevaluation_tips),
                "取消", "确认", new DialogCancelClickListener(this), new DialogConfirmClickListener(this),
                true, new DialogDismissListener(this));
        dialog.show();
    }
}
