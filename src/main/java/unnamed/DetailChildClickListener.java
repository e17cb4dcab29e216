/*
 * Handles taps on child rows of the expandable list of held projects' records. An interest record
 * or a trade record opens that record's own view. Any other child is treated as the "more" row and
 * asks for the group's next page of 5 rows on the current tab. Every tap is consumed.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

/**
 * A tapped record opens its own screen; the "more" row loads the project's next page (5 rows).
 */
public class DetailChildClickListener implements ExpandableListView.OnChildClickListener {
    private final ConsumeFinanceAllProjectInterestTransDetail detail;

    public DetailChildClickListener(ConsumeFinanceAllProjectInterestTransDetail detail) {
        this.detail = detail;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object child = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (child instanceof SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo) {
            detail.showInterestRecord((SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo) child);
        } else if (child instanceof SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo) {
            detail.showTransRecord((SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo) child);
        } else {
            // The group item is cast to a project info, so the adapter's groups must be of that
            // type.
            String code = ((PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo)
                    parent.getExpandableListAdapter().getGroup(groupPosition)).project_code;
            // Current page 1 is the trade tab; any other value is the interest tab.
            if (ConsumeFinanceAllProjectInterestTransDetail.getCurrentPage(detail) == 1) {
                // The next page is one past the stored page, so a stored page of 2 asks for page
                // 3. The lookup must return a result here, or this line throws.
                int page = ConsumeFinanceAllProjectInterestTransDetail.lookupTrans(detail, code).page + 1;
                // The last argument is 1 here, while the first-page loads from the group click
                // pass 0.
                ConsumeFinanceAllProjectInterestTransDetail.requestTrans(detail, code, page, 5, 1);
            } else {
                int page = ConsumeFinanceAllProjectInterestTransDetail.lookupInterest(detail, code).page + 1;
                ConsumeFinanceAllProjectInterestTransDetail.requestInterest(detail, code, page, 5, 1);
            }
        }
        // Returning true stops the list's own child-click handling.
        return true;
    }
}
