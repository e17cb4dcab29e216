/*
 * Click handler for the tip on the bank binding page. It fetches the page's tip dialog builder
 * through a static accessor and dismisses it.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.JSBondCardActivity;

/**
 * Closes the bank-side binding page's tip.
 */
public class TipDialogButtonListener implements View.OnClickListener {

    private final JSBondCardActivity activity;

    public TipDialogButtonListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSBondCardActivity.getTipDialogBuilder(activity).dismiss();
    }
}
