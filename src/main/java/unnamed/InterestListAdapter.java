/*
 * Owns its own list of interest records, filled page by page through addPage. Each record is drawn
 * with a fixed title, its creation time, its amount with a "+" sign, and its state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.ui.mine.InterestTransactionDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest records of {@link InterestTransactionDetails}, page by page: date and amount.
 */
public class InterestListAdapter extends BaseAdapter {

    private final InterestTransactionDetails activity;
    /**
     * Starts empty and is changed only through addPage.
     */
    private final List<TransDetail.retinfo.Transactiondetail> records = new ArrayList<>();

    public InterestListAdapter(InterestTransactionDetails activity) {
        this.activity = activity;
    }

    /** A first page replaces the records; a later page is added after them. */
    public void addPage(int start, List<TransDetail.retinfo.Transactiondetail> page) {
        // A page at offset 0 replaces the list, so a refresh does not duplicate rows; a null first
        // page leaves the list empty.
        if (start == 0) {
            records.clear();
        }
        if (page != null) {
            records.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused; every field is set on each call, so recycled rows show no stale
        // values.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.trans_detail_item, parent, false);
        TransDetail.retinfo.Transactiondetail record = records.get(position);
        ((TextView) view.findViewById(R.id.trans_item_title)).setText(R.string.interest_details_tip);
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(record.create_time);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText("+" + MoneyUtils.formatAmount(record.income_amount));
        ((TextView) view.findViewById(R.id.trans_item_state)).setText(record.state);
        return view;
    }
}
