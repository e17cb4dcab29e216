/*
 * Lets the user choose whether redeemed money goes to a bank card or to a fund, then submits the
 * choice. onCreate reads the current way and item id from the intent, shows a check hook on the
 * matching option and wires the click listeners. The bank option and selectRedeemWays set
 * redeemWays and move the hook. Confirming shows a progress dialog and sends setWithdrawType with
 * code "1" for bank or "2" for fund, passing this activity to the success and error listeners.
 */
package com.baidu.finance.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SetWithdrawTypeParams;

import unnamed.Logger;
import unnamed.BackClickListener;
import unnamed.BankItemClickListener;
import unnamed.ConfirmClickListener;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.FundItemClickListener;
import unnamed.FinanceRequestManager;
import unnamed.RedeemWaysErrorListener;
import unnamed.RedeemWaysSuccessListener;

public class ModifyRedeemWays extends Activity implements BankItemClickListener.Host, ConfirmClickListener.Host {

    /**
     * Mapped to and from the codes "1" (bank) and "2" (fund) in initHooks and submitRedeemWay.
     */
    public enum RedeemWays {
        REDEEM_TO_BANK,
        REDEEM_TO_FUND,
    }

    private TextView titleView;

    private ImageView leftButton;

    private ImageView bankHook;
    private ImageView fundHook;

    private ViewGroup bankItem;
    private ViewGroup fundItem;

    private Button confirmButton;

    private RedeemWays redeemWays;
    /**
     * Raw code from the intent. It is read only in initHooks.
     */
    private String redeemWay;
    private String itemId;
    private Dialog loadingDialog;

    // Accessors used by the listener classes.
    public static void selectRedeemWays(ModifyRedeemWays activity, RedeemWays redeemWays) {
        activity.redeemWays = redeemWays;
        activity.updateHooks(redeemWays);
    }

    public static Dialog getLoadingDialog(ModifyRedeemWays activity) {
        return activity.loadingDialog;
    }

    @Override
    public void onBankItemClick(Dialog dialog, int position) {
        selectRedeemWays(this, RedeemWays.REDEEM_TO_BANK);
    }

    @Override
    public void onConfirmClick() {
        // The dialog is shown before the request is sent. This class dismisses it only in
        // onDestroy.
        loadingDialog.show();
        submitRedeemWay(redeemWays);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_redeem_ways);

        // Must run before initHooks, which reads redeemWay.
        readIntentExtras();

        initViews();

        initHooks();

        initItemClicks();

        // The dialog is created before the confirm button is wired, so onConfirmClick always has a
        // dialog to show.
        initLoadingDialog();

        initConfirmButton();

    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps it from outliving its activity window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //read intents
    private void readIntentExtras() {
        Intent intent = getIntent();
        redeemWay = intent.getStringExtra("redeem_way");
        itemId = intent.getStringExtra("item_id");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(R.string.modify_redeem_way);

        leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new BackClickListener(this));
    }

    private void initHooks() {
        bankHook = (ImageView) findViewById(R.id.redeem_to_bank_hook);
        fundHook = (ImageView) findViewById(R.id.redeem_to_fund_hook);

        // Expects the redeem_way extra to be present. Any other code leaves redeemWays null, and
        // no hook is changed.
        if (redeemWay.equalsIgnoreCase("1")) {
            redeemWays = RedeemWays.REDEEM_TO_BANK;
        } else if (redeemWay.equalsIgnoreCase("2")) {
            redeemWays = RedeemWays.REDEEM_TO_FUND;
        }

        updateHooks(redeemWays);
    }

    private void initItemClicks() {
        fundItem = (ViewGroup) findViewById(R.id.redeem_to_fund_item);
        bankItem = (ViewGroup) findViewById(R.id.redeem_to_bank_item);

        fundItem.setOnClickListener(new FundItemClickListener(this));
        bankItem.setOnClickListener(new BankItemClickListener(this));
    }


    private void updateHooks(RedeemWays redeemWays) {
        // Looks the hooks up here too, so this works even when called before initHooks.
        if (bankHook == null) {
            bankHook = (ImageView) findViewById(R.id.redeem_to_bank_hook);
        }

        if (fundHook == null) {
            fundHook = (ImageView) findViewById(R.id.redeem_to_fund_hook);
        }

        if (redeemWays == RedeemWays.REDEEM_TO_BANK) {
            bankHook.setVisibility(View.VISIBLE);
            fundHook.setVisibility(View.GONE);
        } else if (redeemWays == RedeemWays.REDEEM_TO_FUND) {
            bankHook.setVisibility(View.GONE);
            fundHook.setVisibility(View.VISIBLE);
        }
    }

    private void initConfirmButton() {
        confirmButton = (Button) findViewById(R.id.redeem_confirm_button);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void submitRedeemWay(RedeemWays redeemWays) {
        SetWithdrawTypeParams setWithdrawTypeParams = new SetWithdrawTypeParams();
        setWithdrawTypeParams.item_id = itemId;
        Logger.log("swind", "setRedeemWay, item is " + itemId);

        // With no choice made, withdraw_type is not assigned here.
        if (redeemWays == RedeemWays.REDEEM_TO_BANK) {
            setWithdrawTypeParams.withdraw_type = "1";
        } else if (redeemWays == RedeemWays.REDEEM_TO_FUND) {
            setWithdrawTypeParams.withdraw_type = "2";
        }

        // The result goes to the two listeners, each of which holds this activity.
        FinanceRequestManager.getInstance().setWithdrawType(setWithdrawTypeParams,
                new RedeemWaysSuccessListener(this),
                new RedeemWaysErrorListener(this));
    }

    private void initLoadingDialog() {
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.modifying_redeem_way),
                null,
                false);
    }
}
