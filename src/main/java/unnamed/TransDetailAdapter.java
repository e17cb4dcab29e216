/*
 * Feeds each purchased crowdfunding project's trade records into the expandable list built by
 * InterestDetailAdapter, through the base class's hooks. records and total look up the project's
 * loaded trades on the host screen by project code, and bindChild fills one row from a trade. The
 * trades live on the host, filled by TransDetailResponseListener, so this adapter keeps no copy
 * and shows what the host holds at each redraw.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

import java.util.List;

/**
 * The purchased projects as groups, each with the trades loaded so far; as the interest records'
 * adapter.
 */
public class TransDetailAdapter extends InterestDetailAdapter {

    public TransDetailAdapter(Context context, ConsumeFinanceAllProjectInterestTransDetail host,
                              List<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> projects,
                              View.OnClickListener listener) {
        super(context, host, projects, listener);
    }

    @Override
    protected List<?> records(String projectCode) {
        // A project with no page loaded yet has no entry, so null comes back rather than an empty
        // list.
        ProjectTransDetails details = ConsumeFinanceAllProjectInterestTransDetail.lookupTrans(host, projectCode);
        return details == null ? null : details.details;
    }

    @Override
    protected int total(String projectCode) {
        // With no entry the total is 0; otherwise it is the server's total_trans_count, not the
        // number of rows loaded.
        ProjectTransDetails details = ConsumeFinanceAllProjectInterestTransDetail.lookupTrans(host, projectCode);
        return details == null ? 0 : details.total;
    }

    @Override
    protected void bindChild(Object record, View view) {
        // The cast relies on every record coming from records(), whose lists hold
        // ConsumeFinanceTransDetailInfo; the amount is formatted by host.buildAmountText.
        SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo info =
                (SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo) record;
        ((TextView) view.findViewById(R.id.trans_item_type)).setText(info.trans_type_desc);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText(host.buildAmountText(info.amount));
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(info.create_time);
        ((TextView) view.findViewById(R.id.trans_item_status)).setText(info.status_desc);
    }
}
