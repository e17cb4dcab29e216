/*
 * Shows the outcome of a safe card replacement: the old and new cards side by side, an estimate in
 * working days, and two radio options the user picks before confirming. onCreate wires every
 * clickable view to one shared listener. initData asks SafeCardResultPresenter to load the result
 * for the Intent's id and the pending count, and the presenter calls back into setBankInfos and
 * setPendingCount. The chosen option is sent through submitSelection, either from the confirm
 * button or from the back arrow when an option was picked. Each way out of the page returns to
 * MyCardActivity.
 */
package com.baidu.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.mycard.MyCardActivity;
import com.baidu.finance.mycard.model.BankInfo;
import com.baidu.finance.mycard.view.BankCard;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.utils.PhoneDialer;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.CustomerService;
import gpt.DensityUtils;
import gpt.SafeCardResultPresenter;
import gpt.ToastUtils;

@RequiresPresenter(presenterClass = SafeCardResultPresenter.class)
public class SafeCardResultActivity extends PandoraFragmentActivity<SafeCardResultPresenter> {
    private TitleBar titleBar;
    private BankCard originBankCard;
    private BankCard newBankCard;
    private ImageView firstSelectView;
    private ImageView secondSelectView;
    private TextView descText;
    private TextView confirmButton;
    private LinearLayout callLayout;
    private LinearLayout firstSelectLayout;
    private LinearLayout secondSelectLayout;
    private LinearLayout resultLayout;
    private RelativeLayout bankCardsLayout;
    private ImageView arrowView;

    /**
     * 0 means nothing has been chosen; 1 and 2 are set by selectOption and sent as strings.
     */
    private int selectedOption = 0;

    /**
     * One listener serves all clickable views. A radio icon and its row share a case, so tapping
     * either one picks that option.
     */
    View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.safe_card_result_confirm:
                // Without a network the selection is not sent and the page stays open.
                if (!NetworkUtil.isNetworkConnected(this)) {
                    ToastUtils.showNoNetworkToast();
                    return;
                }
                getPresenter().submitSelection(String.valueOf(selectedOption));
                // Navigation happens right after submitSelection returns.
                navigateToMyCard();
                break;
            case R.id.safe_card_result_call:
                PhoneDialer.dial(this, CustomerService.PHONE_NUMBER);
                break;
            case R.id.safe_card_select_first_layout:
            case R.id.safe_card_select_first:
                selectOption(1);
                enableConfirm();
                break;
            case R.id.safe_card_select_second_layout:
            case R.id.safe_card_select_second:
                selectOption(2);
                enableConfirm();
                break;
            default:
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.safe_card_result);

        // binding controls
        titleBar = (TitleBar) findViewById(R.id.safe_result_titlebar);
        originBankCard = (BankCard) findViewById(R.id.safe_card_origin);
        newBankCard = (BankCard) findViewById(R.id.safe_card_new);

        firstSelectView = (ImageView) findViewById(R.id.safe_card_select_first);
        firstSelectView.setOnClickListener(clickListener);

        secondSelectView = (ImageView) findViewById(R.id.safe_card_select_second);
        secondSelectView.setOnClickListener(clickListener);

        descText = (TextView) findViewById(R.id.safe_text_desc1);

        confirmButton = (TextView) findViewById(R.id.safe_card_result_confirm);
        confirmButton.setOnClickListener(clickListener);

        callLayout = (LinearLayout) findViewById(R.id.safe_card_result_call);
        callLayout.setOnClickListener(clickListener);

        firstSelectLayout = (LinearLayout) findViewById(R.id.safe_card_select_first_layout);
        firstSelectLayout.setOnClickListener(clickListener);

        secondSelectLayout = (LinearLayout) findViewById(R.id.safe_card_select_second_layout);
        secondSelectLayout.setOnClickListener(clickListener);

        resultLayout = (LinearLayout) findViewById(R.id.safe_card_result_layout);
        bankCardsLayout = (RelativeLayout) findViewById(R.id.safe_card_result_bankcards);
        arrowView = (ImageView) findViewById(R.id.safe_card_arrow);

        initData();
    }

    /**
     * The margin math is deferred to a layout pass so that the card and arrow widths are already
     * measured.
     */
    private void addLayoutListener() {
        resultLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The listener is removed on its first call, so the margins are set
                            // only once.
                            resultLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            resultLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        try {
                            Point point = new Point();
                            getWindowManager().getDefaultDisplay().getSize(point);
                            int bankCardWidth = originBankCard.getWidth();
                            int arrowWidth = arrowView.getWidth();
                            // The side margin is 31.25% of the width left after the arrow and two
                            // cards. For example, a 1080 px screen with a 60 px arrow and 400 px
                            // cards gives (1080-60-800)*0.3125 = 68.75, applied as 68 px. A
                            // negative remainder clamps to 0.
                            float space = (point.x - arrowWidth - 2 * bankCardWidth) * 0.3125f;
                            if (space < 0) {
                                space = 0;
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The horizontal margins are derived above; top and bottom are a fixed
                            // 30 dp.
                            params.setMargins((int) space, DensityUtils.dpToPx(SafeCardResultActivity.this, 30.0f), (int) space, DensityUtils.dpToPx(SafeCardResultActivity.this, 30.0f));
                            bankCardsLayout.setLayoutParams(params);
                        } catch (Exception ignore) {
                        }
                    }
                });
    }

    private void showFirstSelected() {
        firstSelectView.setImageResource(R.drawable.safe_card_radio_selected);
        secondSelectView.setImageResource(R.drawable.safe_card_radio_unselected);
    }

    private void showSecondSelected() {
        secondSelectView.setImageResource(R.drawable.safe_card_radio_selected);
        firstSelectView.setImageResource(R.drawable.safe_card_radio_unselected);
    }

    /**
     * An option other than 1 or 2 is stored but leaves both radio icons unchanged.
     */
    private void selectOption(int option) {
        selectedOption = option;
        switch (option) {
            case 1:
                showFirstSelected();
                break;
            case 2:
                showSecondSelected();
                break;
        }
    }

    private void enableConfirm() {
        confirmButton.setEnabled(true);
        confirmButton.setTextColor(0xFFFA6146);
    }

    private void initTitleBar() {
        titleBar.setTitle("更换安全卡");
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setLeftImgClickListener(v -> {
            // The back arrow sends the selection only when one was made, then leaves for My Card
            // either way.
            if (selectedOption != 0) {
                getPresenter().submitSelection(String.valueOf(selectedOption));
            }
            navigateToMyCard();
        });
    }

    private void navigateToMyCard() {
        Intent intent = new Intent(this, MyCardActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MyCardActivity and clears the
        // activities above it, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void initData() {
        initTitleBar();
        addLayoutListener();
        // An absent Intent loads the result with an empty id.
        getPresenter().loadResult(getIntent() == null ? "" : getIntent().getStringExtra("id"));
        getPresenter().loadPendingCount();
    }

    public void setBankInfos(BankInfo oldBankInfo, BankInfo newBankInfo) {
        originBankCard.setBankInfo(oldBankInfo);
        newBankCard.setBankInfo(newBankInfo);
    }

    /**
     * For example, count 5 gives 预计5个工作日可完成更换 with 5个 tinted; a count of 0 or below falls back to
     * an untinted 3个.
     */
    public void setPendingCount(int count) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("预计");
        if (count > 0) {
            SpannableString spannableString = new SpannableString(String.valueOf(count) + "个");
            spannableString.setSpan(new ForegroundColorSpan(0xFF002C21), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        } else {
            spannableStringBuilder.append("3个");
        }
        spannableStringBuilder.append("工作日可完成更换");
        descText.setText(spannableStringBuilder);
    }

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, SafeCardResultActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes this page first, then My Card is brought forward.
        super.onBackPressed();
        navigateToMyCard();
    }
}
