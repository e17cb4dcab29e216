/*
 * Lists the activity's interest entries by reading the activity's list on every call, so the
 * adapter keeps no copy and shows whatever the activity holds when the list redraws. getView fills
 * the shared transaction row layout and attaches a click that passes the entry's order id, element
 * code, type and url, with the activity's product id, to openInterestRecord.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SpecifiedCrowdProjectInterestDetail;
import com.baidu.finance.ui.mine.crowd.CrowdInterestTransDetails;

/**
 * Rows of a crowdfunding project's rewards on {@link CrowdInterestTransDetails}: name, count, time
 * and state. A row opens the reward's record.
 */
public class CrowdInterestDetailsListAdapter extends BaseAdapter {

    private final CrowdInterestTransDetails activity;

    public CrowdInterestDetailsListAdapter(CrowdInterestTransDetails activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The activity's list is read on each call and must not be null while the list is shown.
        return activity.getInterestInfos().size();
    }

    @Override
    public SpecifiedCrowdProjectInterestDetail.CrowdInterestDetailInfo getItem(int position) {
        return activity.getInterestInfos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it comes; every text field is set again below, so nothing
        // from its earlier entry remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.cf_trans_detail_item, parent, false);
        final SpecifiedCrowdProjectInterestDetail.CrowdInterestDetailInfo info = getItem(position);
        ((TextView) row.findViewById(R.id.trans_item_type)).setText(info.element_name);
        ((TextView) row.findViewById(R.id.trans_item_amount)).setText("x" + info.element_counts);
        ((TextView) row.findViewById(R.id.trans_item_time)).setText(info.create_time);
        ((TextView) row.findViewById(R.id.trans_item_status)).setText(info.status_desc);
        // The listener is replaced on each bind and captures this position's entry, so a recycled
        // row opens the entry it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openInterestRecord(info.order_id, info.element_code, activity.getProductId(),
                        info.element_type, info.url);
            }
        });
        return row;
    }
}
