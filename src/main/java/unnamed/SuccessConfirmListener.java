/*
 * Click handler for the redemption success dialog. It closes the dialog, sets RESULT_OK on the
 * sell page and finishes that page, so the screen that started it sees a completed result.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * The redemption is done: the page closes as done.
 */
public class SuccessConfirmListener implements View.OnClickListener {

    private final FinanceSellActivity activity;
    private final Dialog dialog;

    public SuccessConfirmListener(FinanceSellActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.setResult(FinanceSellActivity.RESULT_OK);
        activity.finish();
    }
}
