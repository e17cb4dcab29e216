/*
 * Lets the user pick a bank card for a payment. The launching intent supplies the project code,
 * the card list (`bank_card_info`) and the number of the card already chosen, and the adapter is
 * given both. Tapping a card returns it with the card info as `RESULT_OK`. Adding a card opens
 * `BondCardActivity` with request 998, and on success the cards are queried again through
 * `ConsumeFinanceService`. The query callbacks get this activity and reach the adapter, card info
 * and progress dialog through the static accessors.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;

import unnamed.BankCardAdapter;
import unnamed.CardItemClickListener;
import unnamed.CardQueryErrorCallback;
import unnamed.CardQuerySuccessCallback;
import unnamed.AddCardClickListener;
import unnamed.RecordBackClickListener;
import unnamed.ConsumeFinanceService;
import com.baidu.finance.auth.BondCardActivity;

/**
 * 选择银行卡.
 */
public class BankCardChooseActivity extends BaseActivity implements CardItemClickListener.Host, AddCardClickListener.Host {

    private SelfChannelBankCardInfoQuery bankCardInfo; // 自有渠道的银行卡列表信息

    private String projectCode; // 项目编号

    private String chosenCardNo; // 已选择的卡的卡号

    private ListView cardListView; // 银行卡列表
    private BankCardAdapter cardAdapter; // 银行卡列表适配器

    private RelativeLayout addCardButton; // 添加银行卡按钮

    private Dialog progressDialog; // 进度条弹出框

    /**
     * The static accessors let the card query callbacks read and replace state. `setBankCardInfo`
     * returns the value it stored.
     */
    public static BankCardAdapter getCardAdapter(BankCardChooseActivity activity) {
        return activity.cardAdapter;
    }

    public static SelfChannelBankCardInfoQuery setBankCardInfo(BankCardChooseActivity activity, SelfChannelBankCardInfoQuery bankCardInfo) {
        activity.bankCardInfo = bankCardInfo;
        return bankCardInfo;
    }

    public static SelfChannelBankCardInfoQuery getBankCardInfo(BankCardChooseActivity activity) {
        return activity.bankCardInfo;
    }

    public static void dismissProgressFor(BankCardChooseActivity activity) {
        activity.dismissProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankcard_choose);
        readExtras();
        initViews();
    }

    private void readExtras() {
        Intent intent = getIntent();

        // `getIntent` is used without a null check.
        projectCode = intent.getStringExtra("project_code");

        // The caller must supply this extra: `initViews` reads its `bank_item_list` without a null
        // check.
        bankCardInfo = (SelfChannelBankCardInfoQuery) intent.getSerializableExtra("bank_card_info");

        chosenCardNo = intent.getStringExtra("chosen_card_no");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.baidu_finance_title)).setText("选择银行卡");

        ImageView mBtnBack = (ImageView) findViewById(R.id.finance_title_left_btn);
        mBtnBack.setImageResource(R.drawable.back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new RecordBackClickListener(this));

        cardListView = (ListView) findViewById(R.id.bank_card_list_view);
        cardAdapter = new BankCardAdapter(this);
        // The chosen card number goes to the adapter along with the list.
        cardAdapter.setCards(bankCardInfo.bank_item_list, chosenCardNo);
        cardListView.setAdapter(cardAdapter);
        cardListView.setOnItemClickListener(new CardItemClickListener(this));

        addCardButton = (RelativeLayout) findViewById(R.id.add_bank_card);
        addCardButton.setOnClickListener(new AddCardClickListener(this));
    }

    /**
     * The tapped card goes back to the payment, with the cards as now read.
     */
    @Override
    public void onCardItemClick(int position) {
        Intent result = new Intent();
        // The position comes from the list's click listener. The card info is returned too, so a
        // caller sees a list re-read after a card was added here.
        result.putExtra("chosen_card", cardAdapter.getItem(position));
        result.putExtra("bank_card_info", bankCardInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Binds another card (request 998; the cards are read again after it).
     */
    @Override
    public void onAddCardClick() {
        Intent intent = new Intent(this, BondCardActivity.class);
        // 998 must match the case in `onActivityResult`.
        startActivityForResult(intent, 998);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 998: // 添加银行卡返回
                // Only a successful binding re-reads the cards. A cancelled one leaves the list as
                // it was.
                if (resultCode == Activity.RESULT_OK) {
                    queryBankCards();
                }
                break;
            default:
                break;
        }
    }

    private void queryBankCards() {
        String message = getResources().getString(R.string.finance_buy_query_bank_info);

        // Any dialog still showing is dismissed before its reference is replaced, or it would stay
        // on screen with nothing left to dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, message, null, false);

        progressDialog.show();

        // Runs asynchronously. The callbacks end the dialog through `dismissProgressFor`.
        ConsumeFinanceService.getInstance().queryBankCards(projectCode,
                new CardQuerySuccessCallback(this, this),
                new CardQueryErrorCallback(this, this));
    }

    /**
     * Safe to call when no dialog exists or it is already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
