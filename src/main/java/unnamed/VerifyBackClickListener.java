package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.BankCardVerifyActivity;

/**
 * The back arrow of the card check asks first, as the back key does.
 */
public class VerifyBackClickListener implements View.OnClickListener {
    private final BankCardVerifyActivity activity;

    public VerifyBackClickListener(BankCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BankCardVerifyActivity.showBackDialogFor(activity);
    }
}
