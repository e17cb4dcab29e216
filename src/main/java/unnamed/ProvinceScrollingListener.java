package unnamed;

import com.baidu.finance.ui.trade.FinanceSellActivity;
import com.baidu.finance.ui.trade.FinanceSellActivity2;
import com.baidu.finance.widget.WheelView;

/**
 * The province wheel stopped; the choice is read when the user confirms it, so nothing is done here.
 */
public class ProvinceScrollingListener implements WheelView.OnWheelScrollListener {

    public ProvinceScrollingListener(FinanceSellActivity activity) {
    }

    public ProvinceScrollingListener(FinanceSellActivity2 activity) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }
}
