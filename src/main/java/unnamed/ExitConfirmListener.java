/*
 * Dismisses the exit dialog and then finishes the screen with RESULT_CANCELED.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.BondCardVerifyActivity;

/**
 * Leaves the SMS check; the purchase can be started again.
 */
public class ExitConfirmListener implements View.OnClickListener {

    private final BondCardVerifyActivity activity;

    public ExitConfirmListener(BondCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogBuilder.dismiss();
        // The result is set before finish so that it reaches the activity that started this
        // screen.
        activity.setResult(BondCardVerifyActivity.RESULT_CANCELED);
        activity.finish();
    }
}
