/*
 * Serves two redeem screens, chosen by which constructor ran: with a FinanceSellActivity every
 * message goes to handleSell, otherwise to the FinanceSellActivity2 branch. Both branches treat
 * message 101 as a cue to query the trade state with the withdrawal's order id, and 102 or 1000 as
 * the end of waiting. A resultShown flag lets the result appear once, whichever message comes
 * first. The older page also counts retries and, past its maximum, shows its success dialog marked
 * pending.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.ui.trade.FinanceSellActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;
import com.baidu.finance.ui.trade.ResultOfSellTradeActiviy;

import java.util.Locale;

/**
 * The redeem page's main-thread work: asking the redemption's state again (101), showing the
 * result when it arrived (102) or when the countdown ran out (1000). On the older redeem page
 * ({@link FinanceSellActivity}) the state is asked again up to the page's retries, and a done
 * redemption opens its success dialog.
 */
public class ActivityHandler extends Handler {

    public static final int MSG_QUERY_AGAIN = 101;
    public static final int MSG_STATE_DONE = 102;
    public static final int MSG_TIMEOUT = 1000;

    private final FinanceSellActivity2 activity;
    private final FinanceSellActivity sellActivity;
    /**
     * This is set once a result or success dialog is shown, after which every later message is
     * ignored.
     */
    private boolean resultShown;
    /**
     * This counts 101 messages on the older page only. With a maximum of 3, the first three query
     * again and the fourth shows the pending dialog.
     */
    private int retries;

    public ActivityHandler(FinanceSellActivity2 activity) {
        this.activity = activity;
        this.sellActivity = null;
    }

    public ActivityHandler(FinanceSellActivity activity) {
        this.activity = null;
        this.sellActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // sellActivity is non-null only when the FinanceSellActivity constructor ran, so this
        // choice picks the branch.
        if (sellActivity != null) {
            handleSell(msg);
            return;
        }
        switch (msg.what) {
            case MSG_QUERY_AGAIN:
                // The query is skipped once the result is shown, or while there is no withdrawal
                // to take the order id from.
                if (!resultShown && FinanceSellActivity2.getWithdraw(activity) != null) {
                    FinanceSellActivity2.callQueryChannel(activity, 2,
                            FinanceSellActivity2.getWithdraw(activity).ret_info.order_id);
                }
                break;
            case MSG_STATE_DONE:
                showResult(false);
                break;
            case MSG_TIMEOUT:
                showResult(true);
                break;
        }
    }

    private void showResult(boolean timeout) {
        // This guards against both the done and the timeout messages arriving; only the first one
        // opens the result screen.
        if (resultShown) {
            return;
        }
        resultShown = true;
        FinanceSellActivity2.callCancelTimer(activity);
        if (FinanceSellActivity2.getProgressDialog(activity) != null) {
            FinanceSellActivity2.getProgressDialog(activity).dismiss();
        }
        TransStateQuery state = FinanceSellActivity2.getTransStateQuery(activity);
        Intent intent = new Intent(activity, ResultOfSellTradeActiviy.class);
        // This is true when reached through message 1000 and false through 102.
        intent.putExtra("queryTimeOut", timeout);
        intent.putExtra("item_id", FinanceSellActivity2.getWithdrawExtras(activity).itemId);
        intent.putExtra("item_name", FinanceSellActivity2.getWithdrawExtras(activity).itemName);
        intent.putExtra("mQueryState", state);
        // Formats the amount with two decimals and a 元 suffix, so 1234.5 becomes "1234.50元";
        // Locale.CHINA fixes the decimal point.
        intent.putExtra("howMuchToSell", String.format(Locale.CHINA, "%.2f元",
                FinanceSellActivity2.getWithdrawExtras(activity).howMuchWithdraw));
        activity.startActivityForResult(intent, 1);
    }

    private void handleSell(Message msg) {
        switch (msg.what) {
            case MSG_QUERY_AGAIN:
                if (resultShown || FinanceSellActivity.getWithdraw(sellActivity) == null) {
                    return;
                }
                retries++;
                if (retries > FinanceSellActivity.getMaxRetry(sellActivity)) {
                    // Still not settled: the user is told the redemption is being processed.
                    resultShown = true;
                    FinanceSellActivity.setPending(sellActivity, true);
                    dismissLoading();
                    FinanceSellActivity.openSuccessDialog(sellActivity);
                    return;
                }
                FinanceSellActivity.requestTradeState(sellActivity, 2,
                        FinanceSellActivity.getWithdraw(sellActivity).ret_info.order_id);
                break;
            case MSG_STATE_DONE:
            case MSG_TIMEOUT:
                if (resultShown) {
                    return;
                }
                resultShown = true;
                FinanceSellActivity.stopTimer(sellActivity);
                dismissLoading();
                FinanceSellActivity.openSuccessDialog(sellActivity);
                break;
        }
    }

    private void dismissLoading() {
        if (FinanceSellActivity.getLoadingDialog(sellActivity) != null) {
            FinanceSellActivity.getLoadingDialog(sellActivity).dismiss();
        }
    }
}
