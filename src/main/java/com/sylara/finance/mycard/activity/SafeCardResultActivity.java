/*
 * Shows the outcome of a bank card change and lets the user pick one of two options before
 * leaving. The presenter is given the card id from the intent, loads the result, and fills the
 * screen through showBankCards and showWorkdayCount. The picked option is kept in selectedIndex
 * and sent to the presenter as a string when the user confirms, or when the user leaves through
 * the title-bar back button after picking one. Every exit starts MyCardActivity with clear-top and
 * single-top flags. After the first layout pass, the side margins of the two-card row are worked
 * out from the screen width.
 */
package com.sylara.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.mycard.MyCardActivity;
import com.sylara.finance.mycard.model.BankInfo;
import com.sylara.finance.mycard.view.BankCard;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.utils.PhoneDialer;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.ChangeCardPresenter;
import home.cards.DensityUtils;
import home.cards.SafeCardChoosePresenter;
import home.cards.ToastUtils;

/**
 * 更换结果界面
 */
@RequiresPresenter(ChangeCardPresenter.class)
@Instrumented
public class SafeCardResultActivity extends PandoraFragmentActivity<ChangeCardPresenter> {

    private TitleBar titleBar;
    private BankCard originCard;
    private BankCard newCard;
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView descText;
    private TextView confirmButton;
    private LinearLayout callLayout;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout resultLayout;
    private RelativeLayout bankCardsLayout;
    private ImageView arrowImage;

    /**
     * 0 means nothing is picked yet. selectCard sets it to 1 or 2, and onBackClick reads 0 as the
     * signal to skip submitting.
     */
    private int selectedIndex = 0;

    /**
     * One listener serves every clickable view and branches on the view id. Each option maps both
     * its radio image and its surrounding layout to the same branch, so tapping either one picks
     * it.
     */
    View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.safe_card_result_call:
                PhoneDialer.showCallDialog(SafeCardResultActivity.this,
                        SafeCardChoosePresenter.safeCardTelNum);
                break;
            case R.id.safe_card_result_confirm:
                // When offline, confirm stops here before submitting. The screen stays open and
                // the selection is kept, so the user can try again.
                if (!NetworkUtil.isNetworkConnected(SafeCardResultActivity.this)) {
                    ToastUtils.show("网络不给力，请检查您的网络");
                    return;
                }
                // Navigation follows straight after the submit call and does not depend on any
                // result from it here.
                getPresenter().submitChangeReason(String.valueOf(selectedIndex));
                goToMyCard();
                break;
            case R.id.safe_card_select_first_layout:
            case R.id.safe_card_select_first:
                selectCard(1);
                enableConfirm();
                break;
            case R.id.safe_card_select_second_layout:
            case R.id.safe_card_select_second:
                selectCard(2);
                enableConfirm();
                break;
        }
    };

    /**
     * The card number is stored under the same extra key that initViews reads when it hands the id
     * to the presenter.
     */
    public static void start(Activity activity, String cardNumber) {
        Intent starter = new Intent(activity, SafeCardResultActivity.class);
        starter.putExtra("", cardNumber);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while card
        // details are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.safe_card_result);

        titleBar = findViewById(R.id.safe_result_titlebar);
        originCard = findViewById(R.id.safe_card_origin);
        newCard = findViewById(R.id.safe_card_new);
        firstImage = findViewById(R.id.safe_card_select_first);
        firstImage.setOnClickListener(clickListener);
        secondImage = findViewById(R.id.safe_card_select_second);
        secondImage.setOnClickListener(clickListener);
        descText = findViewById(R.id.safe_text_desc1);
        confirmButton = findViewById(R.id.safe_card_result_confirm);
        confirmButton.setOnClickListener(clickListener);
        callLayout = findViewById(R.id.safe_card_result_call);
        callLayout.setOnClickListener(clickListener);
        firstLayout = findViewById(R.id.safe_card_select_first_layout);
        firstLayout.setOnClickListener(clickListener);
        secondLayout = findViewById(R.id.safe_card_select_second_layout);
        secondLayout.setOnClickListener(clickListener);
        resultLayout = findViewById(R.id.safe_card_result_layout);
        bankCardsLayout = findViewById(R.id.safe_card_result_bankcards);
        arrowImage = findViewById(R.id.safe_card_arrow);

        // initViews must run after every findViewById above, because it uses titleBar and
        // resultLayout and the presenter may call back into the card and text views.
        initViews();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }


    /**
     * The listener runs after layout, when originCard and arrowImage report their real widths
     * instead of 0. It removes itself on the first call, so the margins are computed only once.
     */
    private void addLayoutListener() {
        resultLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16 onwards. Older versions
                        // only have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            resultLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            resultLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        try {
                            Point point = new Point();
                            getWindowManager().getDefaultDisplay().getSize(point);
                            int cardWidth = originCard.getWidth();
                            int arrowWidth = arrowImage.getWidth();
                            // Each side margin is 25/80 of the horizontal space left after the
                            // arrow and two card widths. For example, a 1080 px screen with 400 px
                            // cards and an 80 px arrow gives (1080 - 80 - 800) * 25 / 80 = 62.5,
                            // which is set as 62 px per side.
                            float margins =
                                    (point.x - arrowWidth - cardWidth * 2) * 25 / 80.0f;
                            // On displays narrower than two cards plus the arrow the result is
                            // negative, so it is clamped to 0.
                            margins = margins < 0 ? 0 : margins;
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The top and bottom margins are fixed at 30dp, converted to pixels
                            // for the device density.
                            layoutParams.setMargins((int) margins,
                                    DensityUtils.dp2px(SafeCardResultActivity.this, 30),
                                    (int) margins, DensityUtils.dp2px(SafeCardResultActivity.this, 30));
                            bankCardsLayout.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void selectFirstCard() {
        firstImage.setImageResource(R.drawable.safe_card_radio_selected);
        secondImage.setImageResource(R.drawable.safe_card_radio_unselected);
    }

    private void selectSecondCard() {
        secondImage.setImageResource(R.drawable.safe_card_radio_selected);
        firstImage.setImageResource(R.drawable.safe_card_radio_unselected);
    }

    /**
     * Stores the index and updates the radio images. An index other than 1 or 2 is still stored
     * but leaves both images unchanged.
     */
    private void selectCard(int index) {
        selectedIndex = index;
        switch (index) {
            case 1:
                selectFirstCard();
                break;
            case 2:
                selectSecondCard();
                break;
        }
    }

    /**
     * Called only from the two selection branches, so the confirm button becomes clickable and
     * changes its text color once an option has been picked.
     */
    private void enableConfirm() {
        confirmButton.setEnabled(true);
        confirmButton.setTextColor(0xFFFA6146);
    }

    private void initTitleBar() {
        titleBar.setTitle("");
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setLeftImgClickListener(v -> onBackClick(v));
    }

    /**
     * Reports the choice only if one was made. Unlike the confirm path, this path does not check
     * the network before submitting.
     */
    private void onBackClick(View view) {
        if (selectedIndex != 0) {
            getPresenter().submitChangeReason(String.valueOf(selectedIndex));
        }
        goToMyCard();
    }

    /**
     * If MyCardActivity is already in the task, these flags bring that instance forward and finish
     * the activities above it, instead of stacking a new copy.
     */
    private void goToMyCard() {
        Intent myCardIntent = new Intent(this, MyCardActivity.class);
        myCardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(myCardIntent);
    }

    private void initViews() {
        initTitleBar();
        addLayoutListener();
        // The card id has to be set before loadChangeResult is called. Without an intent, a blank
        // id is passed instead of null.
        getPresenter().setCardId(getIntent() == null ? "" : getIntent().getStringExtra(""));
        getPresenter().loadChangeResult();
    }

    /**
     * Public entry point that fills the two BankCard views with the current and new bank details.
     */
    public void showBankCards(BankInfo current, BankInfo newBank) {
        originCard.setBankInfo(current);
        newCard.setBankInfo(newBank);
    }

    /**
     * Only a positive count is added, as its own colored span. A count of zero or less takes the
     * else branch and shows no number. For example, a count of 3 shows "3" in the span color,
     * followed by the fixed workday text.
     */
    public void showWorkdayCount(int count) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("");
        if (count > 0) {
            SpannableString ss = new SpannableString(String.valueOf(count) + "");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF002C21);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to the text appended after
            // the number.
            ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
        } else {
            ssb.append("");
        }
        ssb.append("工作日可完成更换");
        descText.setText(ssb);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then MyCardActivity is started with the same
        // flags as every other exit.
        super.onBackPressed();
        goToMyCard();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
