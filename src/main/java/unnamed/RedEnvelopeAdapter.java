/*
 * Keeps no rows of its own. Count, items and row contents are all read from the detail screen's
 * record list on each call, so the rows follow whatever that list holds when the list view asks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SpecifiedProjectRedEvenlopeDetail;
import com.baidu.finance.ui.mine.crowd.CrowdRedEnvelopeDetails;

/**
 * Rows of a crowdfunding project's red envelopes on {@link CrowdRedEnvelopeDetails}: name, amount
 * (fen shown in yuan), time and state.
 */
public class RedEnvelopeAdapter extends BaseAdapter {

    private final CrowdRedEnvelopeDetails activity;

    public RedEnvelopeAdapter(CrowdRedEnvelopeDetails activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // getRecords is read again on every call rather than cached.
        return CrowdRedEnvelopeDetails.getRecords(activity).size();
    }

    @Override
    public SpecifiedProjectRedEvenlopeDetail.RedEvenlopeDetailInfo getItem(int position) {
        return CrowdRedEnvelopeDetails.getRecords(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.cf_trans_detail_item, parent, false);
        // getItem reads the screen's list, so this row and getCount always see the same source.
        SpecifiedProjectRedEvenlopeDetail.RedEvenlopeDetailInfo info = getItem(position);
        ((TextView) row.findViewById(R.id.trans_item_type)).setText(info.element_name);
        ((TextView) row.findViewById(R.id.trans_item_amount)).setText(MoneyUtils.formatAmount(info.tender_price));
        ((TextView) row.findViewById(R.id.trans_item_time)).setText(info.create_time);
        ((TextView) row.findViewById(R.id.trans_item_status)).setText(info.status_desc);
        return row;
    }
}
