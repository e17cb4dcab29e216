/*
 * Opens a ProvinceCityPicker preset to the names already chosen. On confirm, the picked province
 * and city names are stored and shown joined by a space; the codes the picker passes are not kept.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * Picks the province and city of the contact address for opening the account.
 */
public class ProvinceCityClickListener implements View.OnClickListener {

    private final GuangdaOpenAccount activity;

    public ProvinceCityClickListener(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new picker is built on each click, so the areas are queried from the provider again
        // every time.
        new ProvinceCityPicker(activity, new ProvinceCityPicker.OnPickedListener() {
            @Override
            public void onPicked(String provinceName, String provinceCode, String cityName, String cityCode) {
                GuangdaOpenAccount.setProvinceName(activity, provinceName);
                GuangdaOpenAccount.setCityName(activity, cityName);
                GuangdaOpenAccount.getProvinceAndCityView(activity).setText(provinceName + " " + cityName);
            }
        }).show(GuangdaOpenAccount.getProvinceName(activity), GuangdaOpenAccount.getCityName(activity));
    }
}
