/*
 * Shows the host's transaction entries without copying them and reads getTransactionInfos on every
 * count, item and bind call. Each row shows package, formatted amount, time and state, and its
 * click hands the order id back to the host's openTransactionRecord, so any screen that implements
 * Host can use the adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SpecifiedCrowdProjectTradeDetail;

import java.util.List;

/**
 * Rows of a crowdfunding project's trades: package, amount (fen shown in yuan), time and state. A
 * row opens the trade's record.
 */
public class CrowdTransactionDetailsListAdapter extends BaseAdapter {

    /**
     * The screen that owns the entries and handles taps; the list it returns must not be null
     * while the list is shown.
     */
    public interface Host {
        List<SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo> getTransactionInfos();

        void openTransactionRecord(String orderId);
    }

    private final Host host;

    public CrowdTransactionDetailsListAdapter(Host host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.getTransactionInfos().size();
    }

    @Override
    public SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo getItem(int position) {
        return host.getTransactionInfos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; every field and the listener are set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.cf_trans_detail_item, parent, false);
        final SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo info = getItem(position);
        ((TextView) row.findViewById(R.id.trans_item_type)).setText(info.package_name);
        ((TextView) row.findViewById(R.id.trans_item_amount)).setText(MoneyUtils.formatAmount(info.trans_amount));
        ((TextView) row.findViewById(R.id.trans_item_time)).setText(info.buy_time);
        ((TextView) row.findViewById(R.id.trans_item_status)).setText(info.status_desc);
        // Replaced on each bind, capturing this position's entry, so a recycled row opens its
        // current order.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.openTransactionRecord(info.order_id);
            }
        });
        return row;
    }
}
