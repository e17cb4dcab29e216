/*
 * Shows one bound bank card's details. The card header comes from the BankCardInfoModel passed in
 * by launch, and the product limit rows come from CardDetailPresenter, which calls back into the
 * public methods here such as onDetailLoaded, setLoadingState, confirmUnbind, showMessage and the
 * unbind flag setters. Product rows are deduplicated by sp_id before they are drawn into the
 * container, and the number of rows decides whether unbinding is offered once at the bottom or on
 * each row. EventBus messages, registered in onCreate, let other screens trigger a reload of this
 * one or close it.
 */
package com.sylara.finance.mycard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;
import com.sylara.finance.app.model.mycard.CardDetailModel;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.mycard.util.CardFormatUtils;
import com.sylara.finance.mycard.util.ImagePathUtils;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.widget.BankCardTextView;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AppLog;
import home.cards.CardDetailPresenter;
import home.cards.CommonDialog;
import home.cards.ConfirmDialog;
import home.cards.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行卡详情页面
 */
@RequiresPresenter(CardDetailPresenter.class)
public class CardDetailActivity extends PandoraFragmentActivity<CardDetailPresenter> {

    /**
     * Stores the model under the "cardinfo" key, the same key onCreate reads back; without it the
     * new activity finishes straight away.
     */
    public static void launch(Context context, BankCardInfoModel bankCardInfoModel) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardinfo", bankCardInfoModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Non-null once onCreate passes its checks; its bank code and encrypted card number go with
     * every presenter request made here.
     */
    private BankCardInfoModel cardInfo;
    private LinearLayout container;
    /**
     * Bottom unbind button; showLimits or showNoProductState rebinds its listener each time the
     * product area is drawn.
     */
    private View unbindButton;
    private FinanceLoadingView loadingView;
    /**
     * Set only by the presenter through setUnbindFlag and clearUnbindFlag, and read only when
     * RemoveBindActivity is opened in goToRemoveBind.
     */
    private boolean pendingRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent or missing extras closes the screen before any layout is set, because
        // every later step needs cardInfo.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }

        this.cardInfo = (BankCardInfoModel) getIntent().getExtras().get("cardinfo");
        if (cardInfo == null) {
            finish();
            return;
        }

        // FLAG_SECURE keeps the card details out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.mycard_carddetail_layout);

        // Views are bound before the loads start because the presenter callbacks write into
        // container, loadingView and unbindButton.
        initTitleBar();
        initCardView();
        loadCardDetail();
        loadProducts();

        // Registered last, so EventBus messages reach onEventMainThread only after the views
        // exist; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setBackgroundColor(getResources().getColor(R.color.color_fafbff));
        titleBar.setLeftImgClickListener((v) -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initCardView() {
        ImageView bankIconView = (ImageView) findViewById(R.id.card_icon);
        // The icon uses icon_bank_code when it is set and falls back to bank_code; if the image
        // fails to load, the default card drawable is shown instead.
        String bankCode = TextUtils.isEmpty(cardInfo.getIcon_bank_code()) ? cardInfo.getBank_code() : cardInfo.getIcon_bank_code();
        GlideRequestsFactory.with(this).load(ImagePathUtils.getPrimaryImagePath(bankCode))
                                       .placeholder(R.drawable.bank_card_default)
                                       .error(R.drawable.bank_card_default)
                                       .into(bankIconView);
        TextView cardNameView = (TextView) findViewById(R.id.card_name);
        BankCardTextView cardNumberView = (BankCardTextView) findViewById(R.id.card_number);
        container = (LinearLayout) findViewById(R.id.card_limit_layout);
        loadingView = (FinanceLoadingView) findViewById(R.id.loadingview);
        unbindButton = findViewById(R.id.btn_unbind);

        loadingView.setBgColor(getResources().getColor(R.color.color_fafbff));
        // Retry repeats only the card detail request; the password tips request from loadProducts
        // is not sent again.
        loadingView.setOnClickRetryListener(()-> loadCardDetail());
        loadingView.showLoading();

        // The card name is the bank name followed directly by the card type name, with no
        // separator between them.
        cardNameView.setText(String.format("%s%s", cardInfo.getBank_name(), cardInfo.getCard_type_name()));
        cardNumberView.setFrontText(CardFormatUtils.leadingFour(cardInfo.getDisplay_bank_card_no()));
        // The second argument is true only when is_hide_card_end_no is exactly the string "1".
        cardNumberView.setBackText(CardFormatUtils.trailingFour(cardInfo.getDisplay_bank_card_no()),
                "1".equals(cardInfo.getIs_hide_card_end_no()));
    }

    /**
     * Appends one inflated row per product to container. With more than one product, the bottom
     * button is hidden and each row shows its own unbind button. With exactly one product, that
     * row's button is hidden and the bottom button is bound to it instead. For example, three
     * products give three rows, dividers under the first two only, and three row buttons.
     */
    private void showLimits(List<CardDetailModel.PurchasedProductInfo> limitList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        int count = limitList.size();
        if (count > 1) {
            unbindButton.setVisibility(View.GONE);
        } else {
            unbindButton.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < count; ++i) {
            CardDetailModel.PurchasedProductInfo model = limitList.get(i);
            View limitView = inflater.inflate(R.layout.mycard_carddetail_limit_layout, container, false);
            TextView limitTitleView = (TextView) limitView.findViewById(R.id.carddetail_limit_title);
            TextView limitView1 = (TextView) limitView.findViewById(R.id.carddetail_limit);
            View limitUnbindButton = limitView.findViewById(R.id.carddetail_limit_unbind);
            View divider = limitView.findViewById(R.id.carddetail_limit_line);
            View productInfo = limitView.findViewById(R.id.carddetail_limit_info);
            // Only the last row hides its divider, so dividers appear only between rows.
            if (i < count - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            // A null entry still gets an inflated row, but it keeps the layout's default text and
            // gets no listeners.
            if (model != null) {
                limitTitleView.setText(model.getBiz_type_name());
                // For sp_id "4", the limit strings are shown exactly as sent and joined by a
                // full-width comma when both exist, so single A and day B give "A，B". All other
                // products pass both values through CardFormatUtils.formatLimit into the
                // mycard_carddetail_limit template.
                if ("4".equals(model.getSp_id())) {
                    if (TextUtils.isEmpty(model.getDay_limit())) {
                        limitView1.setText(model.getSingle_limit());
                    } else if (TextUtils.isEmpty(model.getSingle_limit())) {
                        limitView1.setText(model.getDay_limit());
                    } else {
                        limitView1.setText(String.format("%s，%s", model.getSingle_limit(), model.getDay_limit()));
                    }
                } else {
                    limitView1.setText(getString(R.string.mycard_carddetail_limit,
                            CardFormatUtils.formatLimit(this, model.getSingle_limit()),
                            CardFormatUtils.formatLimit(this, model.getDay_limit())));
                }

                // The info icon is shown only when there is a description to open in a dialog.
                if (TextUtils.isEmpty(model.getProduct_dec())) {
                    productInfo.setVisibility(View.GONE);
                } else {
                    productInfo.setOnClickListener(v -> onProductDescClicked(model, v));
                    productInfo.setVisibility(View.VISIBLE);
                }

                // count is the full list size, so this one choice applies to every row alike.
                if (count < 2) {
                    limitUnbindButton.setVisibility(View.GONE);
                    unbindButton.setOnClickListener(v -> onSingleUnbindClicked(model, v));
                } else {
                    limitUnbindButton.setVisibility(View.VISIBLE);
                    limitUnbindButton.setOnClickListener(v -> onLimitUnbindClicked(model, v));
                }
            }

            container.addView(limitView);
        }
    }

    private void onProductDescClicked(CardDetailModel.PurchasedProductInfo model, View v) {
        showDialog(model.getProduct_dec());
    }

    private void onSingleUnbindClicked(CardDetailModel.PurchasedProductInfo model, View v) {
        unbindCard(model.getSp_id());
    }

    private void onLimitUnbindClicked(CardDetailModel.PurchasedProductInfo model, View v) {
        unbindCard(model.getSp_id());
    }

    /**
     * Replaces any rows with a single centered message 85dp tall. The bottom unbind button stays
     * visible, but in this state it only shows the server error string in a dialog and does not
     * unbind.
     */
    private void showNoProductState() {
        TextView noProductView = new TextView(this);
        noProductView.setText("该银行卡暂不支持购买理财产品");
        noProductView.setTextColor(getResources().getColor(R.color.color_5d667a));
        noProductView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noProductView.setGravity(Gravity.CENTER);

        container.removeAllViews();
        container.addView(noProductView, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 85));

        unbindButton.setOnClickListener(v -> onNoProductUnbindClicked(v));
        unbindButton.setVisibility(View.VISIBLE);
    }

    private void onNoProductUnbindClicked(View v) {
        showDialog(getString(R.string.mycard_removebind_error_server));
    }

    /**
     * Called at start-up, on retry and for EventBus message 1004.
     */
    private void loadCardDetail() {
        getPresenter().loadCardDetail(cardInfo.getBank_code(), cardInfo.getEncrypted_bank_card_no(),
                cardInfo.getIcon_bank_code());
    }

    /**
     * Asks the presenter only for password tips.
     */
    private void loadProducts() {
        getPresenter().loadPwdTips();
    }

    /**
     * sp_id "4" skips the server query and goes straight to the confirmation dialog. Any other id
     * shows a transparent loading layer and asks the presenter to query unbind info; confirmUnbind
     * and showMessage are the public entry points for its outcome.
     */
    private void unbindCard(String spId) {
        if ("4".equals(spId)) {
            showUnbindConfirmDialog(spId);
        } else {
            loadingView.showTransparentLoading();
            getPresenter().queryUnbindInfo(cardInfo.getBank_code(), cardInfo.getEncrypted_bank_card_no(),
                    spId);
        }
    }

    /**
     * Any exception thrown while building or showing the dialog is logged and caught here, so it
     * does not propagate to the caller.
     */
    private void showDialog(String message) {
        try {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(message)
                    .setButtonText(getString(R.string.dialog_know))
                    .setOnButtonClickListener((v -> dismissDialog(builder, v))).show();

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private static void dismissDialog(CommonDialog.Builder builder, View v) {
        builder.dismiss();
    }

    private void showLoading() {
        loadingView.showState(0);
    }

    private void showError() {
        loadingView.showState(1);
    }

    private void showEmpty() {
        loadingView.showState(2);
    }

    public void hideLoading() {
        loadingView.hide();
    }

    /**
     * Maps presenter codes to loading view states: 1 shows state 0 (loading), 2 shows state 1
     * (error) and 3 shows state 2 (empty). Any other value, including 0, leaves the view
     * unchanged.
     */
    public void setLoadingState(int state) {
        switch (state) {
            case 1:
                 showLoading();
                 break;
            case 2:
                 showError();
                 break;
            case 3:
                 showEmpty();
                 break;
            default:
                break;
        }
    }

    /**
     * Clears the old rows first because showLimits only appends. A null or empty item list shows
     * the no-product state. Otherwise rows are drawn from the deduplicated list, so the row count
     * and button placement follow the list after duplicates are removed.
     */
    public void onDetailLoaded(CardDetailModel cardDetailModel) {
        container.removeAllViews();

        List<CardDetailModel.PurchasedProductInfo> limitList = cardDetailModel.getItem_list();
        if (limitList == null || limitList.size() <= 0) {
            showNoProductState();
        } else {
            limitList = dedupeProducts(limitList);
            showLimits(limitList);
        }
    }

    public void onNoProductLoaded() {
        showNoProductState();;
    }

    public void clearUnbindFlag() {
        pendingRefresh = false;
    }

    public void setUnbindFlag(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public void confirmUnbind(String spId) {
        showUnbindConfirmDialog(spId);
    }

    public void showMessage(String message) {
        showDialog(message);
    }

    /**
     * The positive choice opens RemoveBindActivity and the negative choice only closes the dialog;
     * failures are logged as in showDialog.
     */
    private void showUnbindConfirmDialog(String spId) {
        try {
            ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
            builder.setMessage("解绑后将无法正常购买云帆财富")
                   .setPositiveText("验证密码解绑")
                   .setOnPositiveClickListener((v) -> goToRemoveBind(spId, v))
                   .setNegativeText("再想想")
                   .setOnNegativeClickListener((v) -> dismissConfirmDialog(builder, v))
                   .show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * singleLimit is true when container holds exactly one child, meaning one product row is
     * shown; RemoveBindActivity also receives the current pendingRefresh value.
     */
    private void goToRemoveBind(String spId, View v) {
        boolean singleLimit = container.getChildCount() == 1;
        RemoveBindActivity.open(this, cardInfo.getBank_code(), cardInfo.getEncrypted_bank_card_no(),
                                spId, pendingRefresh, singleLimit);
    }

    private static void dismissConfirmDialog(ConfirmDialog.DialogBuilder builder, View v) {
        builder.dismiss();
    }

    /**
     * Keeps one product per sp_id, with the last one seen winning, and drops nulls and entries
     * whose sp_id is empty. HashMap iteration order is unspecified, so rows may not follow the
     * server's order. Example: [A(sp 1), B(sp 4), C(sp 1)] yields C and B in some order. A null or
     * empty input returns an empty list.
     */
    private List<CardDetailModel.PurchasedProductInfo> dedupeProducts(List<CardDetailModel.PurchasedProductInfo> products) {
        List<CardDetailModel.PurchasedProductInfo> returnList = new ArrayList<>();
        if (products != null && products.size() > 0) {
            Map<String, CardDetailModel.PurchasedProductInfo> productMap = new HashMap<>();
            for (CardDetailModel.PurchasedProductInfo info : products) {
                if (info != null && !TextUtils.isEmpty(info.getSp_id())) {
                    productMap.put(info.getSp_id(), info);
                }
            }
            for (Map.Entry<String, CardDetailModel.PurchasedProductInfo> entry : productMap.entrySet()) {
                returnList.add(entry.getValue());
            }
        }
        return  returnList;
    }

    /**
     * Code 1004 reloads the card detail while the screen is still open, and code 1005 closes it;
     * every message is passed to the superclass handler first.
     */
    @Override
    public void onEventMainThread(Message message) {
        super.onEventMainThread(message);
        switch (message.what) {
            case 1004:
                if (cardInfo != null
                        && !isFinishing()) {
                    loadCardDetail();
                }
                break;
            case 1005:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
