/*
 * Loads the next page of trade rows: the footer is disabled and shows a loading tip and animation,
 * then the detail screen asks for page index rows / pageSize, e.g. 40 rows with a page size of 20
 * gives index 2.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransDetail;

/**
 * The list's footer loads the next page of trades.
 */
public class LoadMoreClickListener implements View.OnClickListener {
    private final ConsumeFinanceTransDetail detail;

    public LoadMoreClickListener(ConsumeFinanceTransDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // A disabled footer ignores further taps, so the same page is not asked for twice while it
        // loads.
        v.setEnabled(false);
        ConsumeFinanceTransDetail.getMoreText(detail).setText(R.string.loading_tip);
        ConsumeFinanceTransDetail.getLoadingImage(detail).setVisibility(View.VISIBLE);
        ConsumeFinanceTransDetail.getLoadingAnimation(detail).start();
        // the next page after the rows shown
        ConsumeFinanceTransDetail.loadTrans(detail,
                ConsumeFinanceTransDetail.getTransDetails(detail).size() / ConsumeFinanceTransDetail.getPageSize(),
                ConsumeFinanceTransDetail.getPageSize());
    }
}
