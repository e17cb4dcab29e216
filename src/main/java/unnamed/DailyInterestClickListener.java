/*
 * Opens the MyFinance screen when the fragment's daily interest chart is tapped. The fragment's
 * host activity is used as the intent's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * The daily interest chart of {@link BaiduFinanceFragment}: opens my finance.
 */
public class DailyInterestClickListener implements View.OnClickListener {

    private final BaiduFinanceFragment fragment;

    public DailyInterestClickListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MyFinance.class));
    }
}
