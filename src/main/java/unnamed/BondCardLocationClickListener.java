/*
 * Opens a province and city picker preset with the page's current choice. A pick stores both names
 * on the page and shows them joined by a space, for example "Guangdong Shenzhen".
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.BondCardActivity;

/**
 * Picks the province and city of the card's bank branch.
 */
public class BondCardLocationClickListener implements View.OnClickListener {

    private final BondCardActivity activity;

    public BondCardLocationClickListener(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ProvinceCityPicker(activity, new ProvinceCityPicker.OnPickedListener() {
            @Override
            public void onPicked(String provinceName, String provinceCode, String cityName, String cityCode) {
                activity.bankProvince = provinceName;
                activity.bankCity = cityName;
                activity.bankLocationText.setText(provinceName + " " + cityName);
            }
        }).show(activity.bankProvince, activity.bankCity);
    }
}
