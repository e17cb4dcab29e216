/*
 * Handles the back button of BankcardInfoActivity. It finishes the card page with no confirmation
 * step and no result set here.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.bankcard.BankcardInfoActivity;

/**
 * Leaves the card's page.
 */
public class BackClickListener9 implements View.OnClickListener {

    private final BankcardInfoActivity activity;

    public BackClickListener9(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
