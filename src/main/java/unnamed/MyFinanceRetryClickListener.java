package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.MyFinance;

/**
 * The retry button of {@link MyFinance}: requests the assets again.
 */
public class MyFinanceRetryClickListener implements View.OnClickListener {

    private final MyFinance activity;

    public MyFinanceRetryClickListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyFinance.callLoadAssetData(activity);
    }
}
