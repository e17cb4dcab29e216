package unnamed;

import android.view.View;

import com.baidu.finance.ui.cfTrade.ResultOfCrowdBuyActivity;

/**
 * The back arrow of the payment's result ends the order's screens, as the back key does.
 */
public class ResultBackClickListener implements View.OnClickListener {
    private final ResultOfCrowdBuyActivity activity;

    public ResultBackClickListener(ResultOfCrowdBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
