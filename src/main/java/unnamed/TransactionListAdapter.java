/*
 * Adapter over the host's transaction record list. Every call reads the list fresh through
 * getTransactionRecords, so the adapter keeps no copy. After changing the list, the host only has
 * to call notifyDataSetChanged, as TransactionLoadSuccessListener does.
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

import java.util.List;

/**
 * The transaction records of {@link InterestTransactionDetails}: purchases (type 1) and
 * redemptions with their time, amount and state.
 */
public class TransactionListAdapter extends BaseAdapter {

    private final InterestTransactionDetails activity;

    public TransactionListAdapter(InterestTransactionDetails activity) {
        this.activity = activity;
    }

    /**
     * Unchecked because the host's getter result is used as this list type.
     */
    @SuppressWarnings("unchecked")
    private List<TransDetail.retinfo.Transactiondetail> records() {
        return InterestTransactionDetails.getTransactionRecords(activity);
    }

    @Override
    public int getCount() {
        // Reading the count through the host each time keeps it in step with the clear and addAll
        // done by the load listener.
        return records().size();
    }

    @Override
    public Object getItem(int position) {
        return records().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow a record across a reload that
        // clears the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; each field is set below every time, so no old text
        // remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.trans_detail_item, parent, false);
        TransDetail.retinfo.Transactiondetail record = records().get(position);
        // Type 1 is a purchase; every other value is shown as a redemption.
        boolean purchase = record.trans_type == 1;
        ((TextView) view.findViewById(R.id.trans_item_title)).setText(purchase ? "购买" : "赎回");
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(record.create_time);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText(MoneyUtils.formatAmount(record.trans_amount));
        ((TextView) view.findViewById(R.id.trans_item_state)).setText(record.state);
        return view;
    }
}
