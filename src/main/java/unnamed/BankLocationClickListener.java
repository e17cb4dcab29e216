/*
 * Opens the province and city choice for the card's bank branch on whichever of three screens
 * built it; exactly one field is non-null. The redeem screen opens its own province dialog. The
 * insurance screen gets a new ProvinceCityPicker on each tap, preset with its stored names. The
 * binding screen builds its picker once, keeps it on the activity and reuses it. A pick stores
 * both names and writes "province city" into the location text.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;
import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * Picks the province and city of the card's bank branch: the redeem page with its own wheels,
 * the others with the province and city picker.
 */
public class BankLocationClickListener implements View.OnClickListener {

    private final FinanceSellActivity sellActivity;
    private final FinanceBuyInsuranceProduct insuranceActivity;
    private final JSBondCardActivity bondActivity;

    public BankLocationClickListener(FinanceSellActivity activity) {
        this(activity, null, null);
    }

    public BankLocationClickListener(FinanceBuyInsuranceProduct activity) {
        this(null, activity, null);
    }

    public BankLocationClickListener(JSBondCardActivity activity) {
        this(null, null, activity);
    }

    private BankLocationClickListener(FinanceSellActivity sellActivity, FinanceBuyInsuranceProduct insuranceActivity,
            JSBondCardActivity bondActivity) {
        this.sellActivity = sellActivity;
        this.insuranceActivity = insuranceActivity;
        this.bondActivity = bondActivity;
    }

    @Override
    public void onClick(View v) {
        if (sellActivity != null) {
            FinanceSellActivity.openProvinceDialog(sellActivity);
        } else if (insuranceActivity != null) {
            // Only the names are stored; the province and city codes passed to the listener are
            // dropped.
            new ProvinceCityPicker(insuranceActivity, new ProvinceCityPicker.OnPickedListener() {
                @Override
                public void onPicked(String provinceName, String provinceCode, String cityName, String cityCode) {
                    insuranceActivity.bankProvince = provinceName;
                    insuranceActivity.bankCity = cityName;
                    insuranceActivity.bankLocationView.setText(provinceName + " " + cityName);
                    // Once a place is chosen, the location text gets the regular trade text color.
                    insuranceActivity.bankLocationView.setTextColor(
                            insuranceActivity.getResources().getColor(R.color.trade_general_text_color));
                }
            }).show(insuranceActivity.bankProvince, insuranceActivity.bankCity);
        } else {
            // The picker is created on the first tap. Later taps show the same picker, preset with
            // the province and city stored by the last pick.
            if (JSBondCardActivity.getProvinceCityPicker(bondActivity) == null) {
                JSBondCardActivity.setProvinceCityPicker(bondActivity, new ProvinceCityPicker(bondActivity,
                        new ProvinceCityPicker.OnPickedListener() {
                            @Override
                            public void onPicked(String provinceName, String provinceCode, String cityName, String cityCode) {
                                JSBondCardActivity.setBankProvince(bondActivity, provinceName);
                                JSBondCardActivity.setBankCity(bondActivity, cityName);
                                JSBondCardActivity.getBankLocationText(bondActivity).setText(provinceName + " " + cityName);
                            }
                        }));
            }
            JSBondCardActivity.getProvinceCityPicker(bondActivity).show(JSBondCardActivity.getBankProvince(bondActivity),
                    JSBondCardActivity.getBankCity(bondActivity));
        }
    }
}
