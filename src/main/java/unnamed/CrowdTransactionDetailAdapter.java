/*
 * Reuses all of CrowdInterestDetailAdapter's group and paging logic and swaps only its hooks. Rows
 * and page numbers come from the host's transaction groups, and loading goes to the host's
 * transaction loader. Each row shows package, formatted amount, time and state, and opens its
 * order's record. The parent's rule of 10 items a page for the "more" row therefore applies here
 * as well.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.mine.crowd.CrowdAllProjectInterestTransacDetail;

import java.util.List;

/**
 * The trades tab of {@link CrowdAllProjectInterestTransacDetail}: as the interest tab, with each
 * project's orders; an order opens its record.
 */
public class CrowdTransactionDetailAdapter extends CrowdInterestDetailAdapter {

    public CrowdTransactionDetailAdapter(Context context, CrowdAllProjectInterestTransacDetail host,
                                         List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projects,
                                         View.OnClickListener listener) {
        super(context, host, projects, listener);
    }

    @Override
    protected List<?> items(String projectCode) {
        // Same lookup as the parent's, but in the transaction groups; null before the project's
        // first page, which lets a header tap load page 0.
        CrowdRecordGroup group = CrowdAllProjectInterestTransacDetail.findTransactionGroup(host, projectCode);
        return group == null ? null : group.items;
    }

    @Override
    protected int nextPage(String projectCode) {
        CrowdRecordGroup group = CrowdAllProjectInterestTransacDetail.findTransactionGroup(host, projectCode);
        return group == null ? 0 : group.nextPage;
    }

    @Override
    protected void loadPage(String projectCode, int page, int groupPosition) {
        CrowdAllProjectInterestTransacDetail.loadTransactionPage(host, projectCode, page, groupPosition);
    }

    @Override
    protected void bindChild(Object item, View view) {
        // The parent never passes the MORE marker here, so the cast only ever sees transaction
        // items.
        CrowdTransactionDetailItem info = (CrowdTransactionDetailItem) item;
        ((TextView) view.findViewById(R.id.trans_item_type)).setText(info.package_name);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText(MoneyUtils.formatAmount(info.trans_amount));
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(info.buy_time);
        ((TextView) view.findViewById(R.id.trans_item_status)).setText(info.status_desc);
    }

    @Override
    protected void openChild(Object item, String projectCode, String projectName) {
        // Only the order id is passed; the project's code and name are not used.
        host.openTransactionRecord(((CrowdTransactionDetailItem) item).order_id);
    }
}
