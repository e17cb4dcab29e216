package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.BondCardVerifyActivity;

/**
 * Back on the SMS check asks whether to leave it.
 */
public class BondCardVerifyBackClickListener implements View.OnClickListener {

    private final BondCardVerifyActivity activity;

    public BondCardVerifyBackClickListener(BondCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
