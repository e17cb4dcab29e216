package unnamed;

import android.content.DialogInterface;

import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * The location wheels closed: the submit button follows the location now set.
 */
public class LocationDismissListener implements DialogInterface.OnDismissListener {

    private final FinanceSellActivity2 activity;

    public LocationDismissListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FinanceSellActivity2.callUpdateSubmitState(activity);
    }
}
