/*
 * Opens a ProvinceCityPicker preset with the insurance page's current contact province and city.
 * When a pair is picked, both names are written back to the page's fields and shown as "province
 * city" in its area view; the returned codes are not kept.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

/**
 * Picks the province and city of the policy holder's contact address.
 */
public class AddressAreaClickListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;

    public AddressAreaClickListener(FinanceBuyInsuranceProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ProvinceCityPicker(activity, new ProvinceCityPicker.OnPickedListener() {
            @Override
            public void onPicked(String provinceName, String provinceCode, String cityName, String cityCode) {
                activity.contactProvince = provinceName;
                activity.contactCity = cityName;
                activity.addressAreaView.setText(provinceName + " " + cityName);
            }
        }).show(activity.contactProvince, activity.contactCity);
    }
}
