/*
 * Reads the province and city at the wheels' current positions, stores both on the sell activity,
 * writes them into the location text separated by a space, hides the selection tip and closes the
 * wheel dialog.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Takes the province and city on the wheels as the receiving bank's location.
 */
public class LocationConfirmClickListener implements View.OnClickListener {

    private final FinanceSellActivity2 activity;

    public LocationConfirmClickListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The wheel's current index selects an entry from the activity's province array, so the
        // wheel and the array must hold the same entries in the same order; the same holds for the
        // city array and the city wheel.
        String province = FinanceSellActivity2.getProvinceDatas(activity)[
                FinanceSellActivity2.getWheelViewProvinces(activity).getCurrentItem()];
        String city = FinanceSellActivity2.getCityDatas(activity)[
                FinanceSellActivity2.getWheelViewCitys(activity).getCurrentItem()];
        FinanceSellActivity2.setProvinceName(activity, province);
        FinanceSellActivity2.setCityName(activity, city);
        ((TextView) activity.findViewById(R.id.bank_location_province_city)).setText(province + " " + city);
        activity.findViewById(R.id.bank_location_select_tip).setVisibility(View.GONE);
        FinanceSellActivity2.getWheelviewDialog(activity).dismiss();
    }
}
