/*
 * Drives the buy page's follow-up after an order is committed, through one handler with four
 * messages. MSG_QUERY_STATE asks for the order's state, counted against the page's retry limit.
 * MSG_STATE_DONE and MSG_TIMEOUT both open the result page and differ only in the timeout flag.
 * MSG_THREATS shows the scan's threats when there are any. The query count and resultShown live as
 * long as the handler and are not reset here.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.ui.trade.FinanceBuyActivity;
import com.baidu.finance.ui.trade.ResultOfBuyTradeActiviy;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The buy page's main-thread work: polling the purchase's state (up to the page's retry limit),
 * opening the result page when the state arrives or the countdown runs out, and showing the
 * threats a scan found.
 */
public class BuyHandler extends Handler {

    public static final int MSG_QUERY_STATE = 1;
    public static final int MSG_STATE_DONE = 2;
    public static final int MSG_TIMEOUT = 3;
    public static final int MSG_THREATS = 4;

    private final FinanceBuyActivity activity;
    /**
     * Counts the state queries sent. With a limit of 3, the first three messages send a query and
     * later ones do nothing.
     */
    private int queries;
    /**
     * Set by the first showResult. It stops further queries, and it stops a second result page
     * when both done and timeout arrive.
     */
    private boolean resultShown;

    public BuyHandler(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY_STATE:
                if (!resultShown && queries++ < FinanceBuyActivity.getRetryLimit(activity)) {
                    FinanceBuyActivity.callQueryTransState(activity, 1,
                            FinanceBuyActivity.getPurchaseCommit(activity).ret_info.order_id);
                }
                break;
            case MSG_STATE_DONE:
                showResult(false);
                break;
            case MSG_TIMEOUT:
                showResult(true);
                break;
            case MSG_THREATS:
                if (FinanceBuyActivity.threatList != null && !FinanceBuyActivity.threatList.isEmpty()) {
                    // The dialog gets a copy of the static list, so later changes to that list
                    // don't reach it.
                    FinanceBuyActivity.callShowThreatDialog(activity, activity,
                            new ArrayList(FinanceBuyActivity.threatList));
                }
                break;
        }
    }

    private void showResult(boolean timeout) {
        if (resultShown) {
            return;
        }
        resultShown = true;
        FinanceBuyActivity.callCancelTimer(activity);
        Dialog dialog = FinanceBuyActivity.getProgressDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TransStateQuery state = FinanceBuyActivity.getTransStateQuery(activity);
        Intent intent = new Intent(activity, ResultOfBuyTradeActiviy.class);
        intent.putExtra("queryTimeOut", timeout);
        intent.putExtra("item_id", FinanceBuyActivity.getItemId(activity));
        intent.putExtra("item_name", FinanceBuyActivity.getItemName(activity));
        intent.putExtra("item_type", (int) FinanceBuyActivity.getItemType(activity));
        intent.putExtra("mQueryState", state);
        // The typed amount is formatted again with two decimals and the yuan sign: "1000" becomes
        // "1000.00元" and "12.5" becomes "12.50元".
        intent.putExtra("howMuchToBuy",
                String.format(Locale.CHINA, "%.2f元",
                        Double.parseDouble(FinanceBuyActivity.getAmountEdit(activity).getText().toString())));
        // Request code 6 marks this return in the buy page's onActivityResult.
        activity.startActivityForResult(intent, 6);
    }
}
