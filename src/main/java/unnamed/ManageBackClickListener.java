/*
 * Finishes the bank card management activity when its back control is clicked.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.bankcard.BankcardManageActivity;

/**
 * Leaves the card list.
 */
public class ManageBackClickListener implements View.OnClickListener {

    private final BankcardManageActivity activity;

    public ManageBackClickListener(BankcardManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
