/*
 * Shows the outcome of one crowdfunding redemption, identified by the transIdExt intent extra.
 * onCreate hides the retry button and starts a query through ConsumeFinanceService, passing a
 * detail callback and an error callback. The public static helpers let other classes store the
 * returned detail, render it, fetch again or reach the retry button. The view fields stay null
 * until bindRedeemResult runs, and that method reads redeemDetail, so setRedeemDetail must be
 * called before initView.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.CrowdFundingRedeemDetail;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import unnamed.BackClickListener;
import unnamed.ConsumeFinanceService;
import unnamed.RedeemDetailCallback;
import unnamed.RedeemErrorCallback;
import unnamed.RetryClickListener;
import unnamed.ServicePhoneClickSpanWithOffset;

public class CrowdFundingRedeemResultActivity extends BaseActivity implements RetryClickListener.Host {

    public static final String TAG = CrowdFundingRedeemResultActivity.class
            .getName();

    // 输入参数

    private String transId;

    /**
     * Result of the query. It is null until setRedeemDetail stores it, and bindRedeemResult uses
     * it without a null check.
     */
    private CrowdFundingRedeemDetail redeemDetail;

    private ImageView resultIcon;
    private TextView resultStatus;
    private TextView totalAmount;
    private TextView corpusAmount;
    private TextView compensateAmount;
    private TextView orderNum;
    private TextView redeemDate;
    private TextView redeemMode;
    private TextView bankInfo;
    private TextView extraInfo;

    private Button tryAgainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf2_redeemresult);

        tryAgainButton = (Button) findViewById(R.id.exception_try_again);
        // Hidden at start, and onRetryClick hides it again before each new fetch.
        tryAgainButton.setVisibility(View.GONE);
        tryAgainButton.setOnClickListener(new RetryClickListener(this));
        fetchRedeemDetail();
    }

    @Override
    protected void onResume() {
        // extraInfo is assigned only in bindRedeemResult, so it is still null if the detail has
        // not been rendered yet.
        if (null != extraInfo) {
            extraInfo.setClickable(true);
        }
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onRetryClick() {
        tryAgainButton.setVisibility(View.GONE);
        fetchRedeemDetail();
    }

    private void fetchRedeemDetail() {

        // The extra is read again on every fetch, so a retry queries the same transaction. A null
        // or empty value only shows a toast and sends no query.
        transId = getIntent().getExtras().getString("transIdExt");

        if (TextUtils.isEmpty(transId)) {
            Toast.makeText(this, getString(R.string.v2_cf_sys_error_tip), Toast.LENGTH_SHORT).show();
        } else {
            ConsumeFinanceService.getInstance().queryRedeemDetail(transId,
                    new RedeemDetailCallback(this), new RedeemErrorCallback(this));
        }
    }

    /**
     * Stores the detail on the given activity and returns the same object, so the caller can keep
     * using it.
     */
    public static CrowdFundingRedeemDetail setRedeemDetail(
            CrowdFundingRedeemResultActivity a, CrowdFundingRedeemDetail redeemDetail) {
        a.redeemDetail = redeemDetail;
        return redeemDetail;

    }

    public static void fetchData(CrowdFundingRedeemResultActivity a) {
        a.fetchRedeemDetail();
    }

    public static void initView(CrowdFundingRedeemResultActivity a) {
        a.bindRedeemResult();
    }

    private void bindRedeemResult() {
        ((TextView) findViewById(R.id.baidu_finance_title))
                .setText(R.string.consume_funding_redeem_title);

        ImageView back = (ImageView) findViewById(R.id.finance_title_left_btn);
        back.setImageResource(R.drawable.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new BackClickListener(this));

        resultIcon = (ImageView) findViewById(R.id.result_icon);
        resultStatus = (TextView) findViewById(R.id.result_status);
        totalAmount = (TextView) findViewById(R.id.total_amount);
        corpusAmount = (TextView) findViewById(R.id.corpus_amount);
        compensateAmount = (TextView) findViewById(R.id.compensate_amount);
        orderNum = (TextView) findViewById(R.id.order_num);
        redeemDate = (TextView) findViewById(R.id.redeem_date);
        redeemMode = (TextView) findViewById(R.id.redeem_mode);
        bankInfo = (TextView) findViewById(R.id.bank_info);
        extraInfo = (TextView) findViewById(R.id.extra_info);

        // State 13 selects the icon_pay_success drawable. Every other state value, including an
        // unexpected one, shows icon_pay_doing.
        if (redeemDetail.state == 13) {
            resultIcon.setImageResource(R.drawable.icon_pay_success);
        } else {
            resultIcon.setImageResource(R.drawable.icon_pay_doing);
        }

        // Each text falls back to "--" when its value is null or empty. Amounts get a ￥ prefix
        // only when present, so totalRedeemAmount "100.00" shows as ￥100.00.
        resultStatus.setText(TextUtils.isEmpty(redeemDetail.transStateMessage) ? "--"
                : redeemDetail.transStateMessage);

        totalAmount.setText(TextUtils
                .isEmpty(redeemDetail.totalRedeemAmount) ? "--"
                : "￥" + redeemDetail.totalRedeemAmount);
        corpusAmount.setText(TextUtils
                .isEmpty(redeemDetail.redeemBasicAmount) ? "--"
                : "￥" + redeemDetail.redeemBasicAmount);
        compensateAmount
                .setText(TextUtils.isEmpty(redeemDetail.redeemShareAmount) ? "--"
                        : "￥" + redeemDetail.redeemShareAmount);

        this.orderNum.setText(TextUtils
                .isEmpty(redeemDetail.transIdExt) ? "--" : redeemDetail.transIdExt);
        redeemDate.setText(TextUtils.isEmpty(redeemDetail.payTime) ? "--"
                : redeemDetail.payTime);
        redeemMode.setText("自动回款到银行卡");
        // Shows "--" only when both bank name and card number are empty. Otherwise a null part
        // becomes an empty string, so a null bankName with card number "1234" shows 卡尾号1234.
        bankInfo.setText((TextUtils.isEmpty(redeemDetail.bankName) && TextUtils
                .isEmpty(redeemDetail.bankCardNumber)) ? "--"
                : (redeemDetail.bankName == null ? "" : redeemDetail.bankName) + "卡尾号"
                        + (redeemDetail.bankCardNumber == null ? "" : redeemDetail.bankCardNumber));
        // Colour the service phone number and make it clickable
        String extraInfoStr = getResources().getString(R.string.constum_service_phone4);
        int indexStart = extraInfoStr.indexOf("客服电话");
        // The coloured range starts one character after the label. For a label at index 10,
        // indexEnd is 10 + 4 + 1 = 15, so the spans cover index 15 to the end of the string and
        // the label itself stays plain.
        int indexEnd = indexStart + "客服电话".length() + 1;

        SpannableStringBuilder style = new SpannableStringBuilder(extraInfoStr);
        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.cf_customer_service_phone)),
                indexEnd, extraInfoStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Built from the same string and offset as the colour span, and attached over the same
        // range.
        ServicePhoneClickSpanWithOffset pcs = new ServicePhoneClickSpanWithOffset(this, extraInfoStr, indexEnd);
        extraInfo.setEnabled(true);
        style.setSpan(pcs, indexEnd, extraInfoStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        extraInfo.setText(style);
        // LinkMovementMethod passes touches on the text to the clickable spans it holds.
        extraInfo.setMovementMethod(LinkMovementMethod.getInstance());

    }



    /**
     * Exposes the private retry button. Nothing in this class makes it visible again, so showing
     * it is up to the caller.
     */
    public static Button getTryAgainButton(CrowdFundingRedeemResultActivity a) {
        return a.tryAgainButton;
    }
}
