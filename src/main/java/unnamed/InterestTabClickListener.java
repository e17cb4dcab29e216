/*
 * Puts the interest adapter on the expandable list and marks page 0, the interest tab, as current.
 * A tap while already on that tab does nothing.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

/**
 * The interest tab: its records in the list.
 */
public class InterestTabClickListener implements View.OnClickListener {
    private final ConsumeFinanceAllProjectInterestTransDetail detail;

    public InterestTabClickListener(ConsumeFinanceAllProjectInterestTransDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // Already on the interest tab, so the adapter and tabs are left as they are.
        if (ConsumeFinanceAllProjectInterestTransDetail.getCurrentPage(detail) == 0) {
            return;
        }
        ConsumeFinanceAllProjectInterestTransDetail.setCurrentPage(detail, 0);
        ConsumeFinanceAllProjectInterestTransDetail.getExpandableList(detail).setAdapter(
                ConsumeFinanceAllProjectInterestTransDetail.getInterestAdapter(detail));
        // Called after the page changes, so the tabs are redrawn for the new current page.
        ConsumeFinanceAllProjectInterestTransDetail.updateTabs(detail);
    }
}
