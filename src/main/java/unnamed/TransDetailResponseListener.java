/*
 * Merges one page of a project's trades into that project's ProjectTransDetails on the host
 * screen. The entry is created on first use, cleared when page 0 arrives and appended to
 * otherwise. The adapter is then told to redraw and the project's group is opened. A nonzero ret
 * shows ret_msg through the shared failure path and changes nothing.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

/**
 * A page of a project's trades: the first replaces, a later one adds; the project's group opens
 * on them.
 */
public class TransDetailResponseListener implements Response.Listener<SpecifiedConsumeFinanceProjectTradeQuery> {
    private final ConsumeFinanceAllProjectInterestTransDetail detail;
    private final int page;
    private final String projectCode;

    public TransDetailResponseListener(ConsumeFinanceAllProjectInterestTransDetail detail, int page,
                                       String projectCode, int refreshType) {
        this.detail = detail;
        this.page = page;
        this.projectCode = projectCode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(SpecifiedConsumeFinanceProjectTradeQuery query) {
        ConsumeFinanceAllProjectInterestTransDetail.getTransDialog(detail).dismiss();
        // A ret other than 0 is a refusal; the loading dialog has already been closed just above.
        if (query.ret != 0) {
            InterestDetailResponseListener.showFailure(detail, query.ret_msg);
            return;
        }
        ProjectTransDetails details = ConsumeFinanceAllProjectInterestTransDetail.lookupTrans(detail, projectCode);
        // First page for this project: the entry is added to the host's list so that lookupTrans
        // finds it for later pages and for the adapter.
        if (details == null) {
            details = new ProjectTransDetails();
            details.projectCode = projectCode;
            ConsumeFinanceAllProjectInterestTransDetail.getTransList(detail).add(details);
        }
        // Page 0 is a reload, so older rows go; loading page 0 after pages 0 and 1 leaves only the
        // new rows.
        if (page == 0) {
            details.details.clear();
        }
        details.page = page;
        // The total is taken from every page, so the latest answer wins.
        details.total = query.total_trans_count;
        // A missing list still updates page and total and redraws.
        if (query.trans_detail_list != null) {
            details.details.addAll(query.trans_detail_list);
        }
        ConsumeFinanceAllProjectInterestTransDetail.getTransAdapter(detail).notifyDataSetChanged();
        InterestDetailResponseListener.openGroup(detail, projectCode);
    }
}
