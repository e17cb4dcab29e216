package unnamed;

import com.baidu.finance.ui.trade.FinanceSellActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;
import com.baidu.finance.widget.WheelView;

/**
 * The city wheel stopped; the choice is read when the user confirms it, so nothing is done here.
 */
public class CityScrollingListener implements WheelView.OnWheelScrollListener {

    public CityScrollingListener(FinanceSellActivity activity) {
    }

    public CityScrollingListener(FinanceSellActivity2 activity) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }
}
