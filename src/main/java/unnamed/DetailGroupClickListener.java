/*
 * Handles taps on a project group in the expandable record list. It keeps one list of expand
 * states per tab, keyed by project code, and flips the tapped project's state. It then collapses
 * the group, requests the current tab's first page when none is stored, or expands the group
 * directly.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

import java.util.List;

/**
 * A tap on a project opens it, loading its first page of the current tab's records when none is
 * loaded yet, or closes it.
 */
public class DetailGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final ConsumeFinanceAllProjectInterestTransDetail detail;

    public DetailGroupClickListener(ConsumeFinanceAllProjectInterestTransDetail detail) {
        this.detail = detail;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo project =
                (PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo) parent.getExpandableListAdapter().getGroup(groupPosition);
        // Page 1 is the trade tab; any other page means interest.
        boolean interest = ConsumeFinanceAllProjectInterestTransDetail.getCurrentPage(detail) != 1;
        List<ProjectExpandState> states = interest
                ? ConsumeFinanceAllProjectInterestTransDetail.getInterestExpandState(detail)
                : ConsumeFinanceAllProjectInterestTransDetail.getTransExpandState(detail);
        ProjectExpandState state = null;
        // Codes are compared ignoring case. The loop does not stop at the first match, so if codes
        // repeat, the last match wins.
        for (ProjectExpandState each : states) {
            if (project.project_code.equalsIgnoreCase(each.projectCode)) {
                state = each;
            }
        }
        // On a project's first tap, a new state is added to the list the activity returned.
        if (state == null) {
            state = new ProjectExpandState();
            state.projectCode = project.project_code;
            states.add(state);
        }
        // The new state is the opposite of what the list shows now.
        state.expanded = !parent.isGroupExpanded(groupPosition);
        if (!state.expanded) {
            parent.collapseGroup(groupPosition);
        } else if (interest && ConsumeFinanceAllProjectInterestTransDetail.lookupInterest(detail, project.project_code) == null) {
            // Requests page 0 with 5 rows and a last argument of 0. The group is not expanded in
            // this branch; only the request is made.
            ConsumeFinanceAllProjectInterestTransDetail.requestInterest(detail, project.project_code, 0, 5, 0);
        } else if (!interest && ConsumeFinanceAllProjectInterestTransDetail.lookupTrans(detail, project.project_code) == null) {
            ConsumeFinanceAllProjectInterestTransDetail.requestTrans(detail, project.project_code, 0, 5, 0);
        } else {
            parent.expandGroup(groupPosition);
        }
        // Returning true stops the list's default expand and collapse, since this method does that
        // itself.
        return true;
    }
}
