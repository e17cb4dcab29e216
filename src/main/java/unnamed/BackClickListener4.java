package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.BondCardVerifyActivity;

/**
 * Back on the SMS check asks whether to leave it.
 */
public class BackClickListener4 implements View.OnClickListener {

    private final BondCardVerifyActivity activity;

    public BackClickListener4(BondCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
