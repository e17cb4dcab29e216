package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * Leaves account opening; the terms page lets the user agree again.
 */
public class GuangdaBackClickListener implements View.OnClickListener {

    private final GuangdaOpenAccount activity;

    public GuangdaBackClickListener(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
