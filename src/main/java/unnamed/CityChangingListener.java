package unnamed;

import com.baidu.finance.ui.trade.FinanceSellActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;
import com.baidu.finance.widget.WheelView;

/**
 * Another city on the wheel; the choice is read when the user confirms it, so nothing is done here.
 */
public class CityChangingListener implements WheelView.OnWheelChangedListener {

    public CityChangingListener(FinanceSellActivity activity) {
    }

    public CityChangingListener(FinanceSellActivity2 activity) {
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
