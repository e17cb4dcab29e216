/*
 * Reads the current positions of the activity's province and city wheels and uses them to index
 * its name arrays. It passes the two names to the bank province and city setters, writes them into
 * the two location text views and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * Takes the province and city on the wheels as the receiving bank's location.
 */
public class ProvinceConfirmListener implements View.OnClickListener {

    private final FinanceSellActivity activity;
    private final Dialog dialog;

    public ProvinceConfirmListener(FinanceSellActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String province = activity.provinceNames[activity.provinceWheel.getCurrentItem()];
        // The city position indexes cityNames as it stands, so the array has to hold the cities of
        // the province now on the wheel.
        String city = activity.cityNames[activity.cityWheel.getCurrentItem()];
        FinanceSellActivity.setBankProvinceCode(activity, province);
        FinanceSellActivity.setBankCityCode(activity, city);
        ((TextView) activity.findViewById(R.id.bank_location_province)).setText(province);
        ((TextView) activity.findViewById(R.id.bank_location_city)).setText(city);
        dialog.dismiss();
    }
}
