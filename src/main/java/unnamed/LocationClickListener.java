package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Opens the province and city wheels of the receiving bank.
 */
public class LocationClickListener implements View.OnClickListener {

    private final FinanceSellActivity2 activity;

    public LocationClickListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FinanceSellActivity2.callShowLocationDialog(activity);
    }
}
