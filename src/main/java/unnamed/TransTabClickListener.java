/*
 * Switches the all-projects screen to its trades tab: the trade adapter goes into the expandable
 * list and the tabs are refreshed. The host's current page value 1 marks this tab.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

/**
 * The trades tab: its records in the list.
 */
public class TransTabClickListener implements View.OnClickListener {
    private final ConsumeFinanceAllProjectInterestTransDetail detail;

    public TransTabClickListener(ConsumeFinanceAllProjectInterestTransDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // Already on the trades tab, so the same adapter is not set again.
        if (ConsumeFinanceAllProjectInterestTransDetail.getCurrentPage(detail) == 1) {
            return;
        }
        // The page value is stored first, then the list and the tabs are updated.
        ConsumeFinanceAllProjectInterestTransDetail.setCurrentPage(detail, 1);
        ConsumeFinanceAllProjectInterestTransDetail.getExpandableList(detail).setAdapter(
                ConsumeFinanceAllProjectInterestTransDetail.getTransAdapter(detail));
        ConsumeFinanceAllProjectInterestTransDetail.updateTabs(detail);
    }
}
