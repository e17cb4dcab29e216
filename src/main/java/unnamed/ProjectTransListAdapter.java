/*
 * Keeps its own copy of a project's trade list and draws each trade through the static bindRow.
 * bindRow inflates cf_trans_detail_item when no recycled row is given and fills the row's type,
 * amount, time and status. setTransDetails replaces the whole copy and redraws; item ids are the
 * positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The trades of one project, a row each: what, how much, when and its state.
 */
public class ProjectTransListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list: later changes to a list passed to setTransDetails do not show until
     * it is passed again.
     */
    private final List<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo> details =
            new ArrayList<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo>();

    public ProjectTransListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so passing the same list twice shows each trade once. A null list
     * throws from addAll after the old rows are already gone.
     */
    public void setTransDetails(List<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo> list) {
        details.clear();
        details.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(context, details.get(position), convertView, parent);
    }

    /**
     * Static, so it needs no adapter instance. The type shows goods_name, or trans_type_desc when
     * goods_name is null, and the amount gets a ￥ sign in front of MoneyFormatter's formatting.
     */
    static View bindRow(Context context, SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo info,
                        View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false so the list attaches the row itself; a recycled
            // convertView is rebound in place.
            convertView = LayoutInflater.from(context).inflate(R.layout.cf_trans_detail_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.trans_item_type)).setText(
                info.goods_name != null ? info.goods_name : info.trans_type_desc);
        ((TextView) convertView.findViewById(R.id.trans_item_amount)).setText("￥" + MoneyFormatter.formatAmount(info.amount));
        ((TextView) convertView.findViewById(R.id.trans_item_time)).setText(info.create_time);
        ((TextView) convertView.findViewById(R.id.trans_item_status)).setText(info.status_desc);
        return convertView;
    }
}
