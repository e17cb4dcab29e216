/*
 * Handles the back button of FinanceSellActivity2. It finishes the screen without setting a
 * result, returning to the activity below it in the task.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Back to the amount of the redemption.
 */
public class BackClickListener6 implements View.OnClickListener {

    private final FinanceSellActivity2 activity;

    public BackClickListener6(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
