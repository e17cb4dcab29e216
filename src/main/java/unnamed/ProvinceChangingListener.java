/*
 * Serves either sell screen: the constructor used sets exactly one of the two fields. Each wheel
 * change passes the new province index, together with that screen's city wheel, to its city
 * update.
 */
package unnamed;

import com.baidu.finance.ui.trade.FinanceSellActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;
import com.baidu.finance.widget.WheelView;

/**
 * Another province on the wheel: the city wheel shows its cities.
 */
public class ProvinceChangingListener implements WheelView.OnWheelChangedListener {

    private final FinanceSellActivity sellActivity;
    private final FinanceSellActivity2 sellActivity2;

    public ProvinceChangingListener(FinanceSellActivity activity) {
        this.sellActivity = activity;
        this.sellActivity2 = null;
    }

    public ProvinceChangingListener(FinanceSellActivity2 activity) {
        this.sellActivity = null;
        this.sellActivity2 = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A null sellActivity sends the change to the second screen, whose city wheel comes from a
        // getter rather than a public field.
        if (sellActivity != null) {
            FinanceSellActivity.refreshCityWheel(sellActivity, sellActivity.cityWheel, newValue);
        } else {
            FinanceSellActivity2.callUpdateCities(sellActivity2, FinanceSellActivity2.getWheelViewCitys(sellActivity2), newValue);
        }
    }
}
