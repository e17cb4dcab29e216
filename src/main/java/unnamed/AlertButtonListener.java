/*
 * Dismisses BondCardActivity's alertDialog field, which is read at tap time and so must be set
 * before the button is tapped.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.BondCardActivity;

/**
 * Closes the binding page's alert.
 */
public class AlertButtonListener implements View.OnClickListener {

    private final BondCardActivity activity;

    public AlertButtonListener(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.alertDialog.dismiss();
    }
}
