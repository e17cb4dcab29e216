/*
 * Handles one page of a project's interest records. The loading dialog is closed first. A nonzero
 * ret shows the server message through showFailure. Otherwise the page goes into the host's entry
 * for the project, which is created if missing: page 0 clears earlier records, while later pages
 * append. The adapter is then notified and the project's group refreshed.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;
import com.baidu.finance.widget.FinanceDialog;

import java.util.List;

/**
 * A page of a project's interest records: the first replaces, a later one adds; the project's
 * group opens on them.
 */
public class InterestDetailResponseListener implements Response.Listener<SpecifiedConsumeFinanceProjectInterestQuery> {
    private final ConsumeFinanceAllProjectInterestTransDetail detail;
    private final int page;
    private final String projectCode;

    public InterestDetailResponseListener(ConsumeFinanceAllProjectInterestTransDetail detail, int page,
                                          String projectCode, int refreshType) {
        this.detail = detail;
        this.page = page;
        this.projectCode = projectCode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(SpecifiedConsumeFinanceProjectInterestQuery query) {
        // Closed before ret is checked, so it goes away on both success and failure.
        ConsumeFinanceAllProjectInterestTransDetail.getInterestDialog(detail).dismiss();
        if (query.ret != 0) {
            showFailure(detail, query.ret_msg);
            return;
        }
        ProjectInterestDetails details = ConsumeFinanceAllProjectInterestTransDetail.lookupInterest(detail, projectCode);
        // A new entry is added to the host's list, so the adapter's lookup finds it from now on.
        if (details == null) {
            details = new ProjectInterestDetails();
            details.projectCode = projectCode;
            ConsumeFinanceAllProjectInterestTransDetail.getInterestList(detail).add(details);
        }
        if (page == 0) {
            // Clearing on page 0 keeps a refresh from duplicating rows already shown.
            details.details.clear();
        }
        details.page = page;
        // The total is replaced by every page; the adapter compares it with the records loaded to
        // decide whether a MORE child appears.
        details.total = query.total_trans_count;
        // A null list adds nothing, but the page number and total are still updated.
        if (query.trans_detail_list != null) {
            details.details.addAll(query.trans_detail_list);
        }
        ConsumeFinanceAllProjectInterestTransDetail.getInterestAdapter(detail).notifyDataSetChanged();
        openGroup(detail, projectCode);
    }

    /** Opens the group of the project whose records came. */
    @SuppressWarnings("unchecked")
    static void openGroup(ConsumeFinanceAllProjectInterestTransDetail detail, String projectCode) {
        List<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> projects =
                ConsumeFinanceAllProjectInterestTransDetail.getPurchasedProjects(detail);
        // There is no break: every project whose code matches, ignoring case, gets its group
        // refreshed.
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).project_code.equalsIgnoreCase(projectCode)) {
                ConsumeFinanceAllProjectInterestTransDetail.refreshGroupOf(detail, i);
            }
        }
    }

    public static void showFailure(ConsumeFinanceAllProjectInterestTransDetail detail, String message) {
        // The builder is shared from the host; the button listener dismisses that same builder.
        final FinanceDialog.Builder builder = ConsumeFinanceAllProjectInterestTransDetail.getDialogBuilder(detail);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setBtnText(detail.getString(android.R.string.ok));
        builder.setButtonListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }
}
