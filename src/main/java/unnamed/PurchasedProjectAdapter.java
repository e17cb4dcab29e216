/*
 * Adapter that owns its project list: setData copies the given items in and redraws. Each bind
 * sets the row's fields and attaches a fresh click listener that forwards to the item click
 * listener set on the adapter, instead of using the list view's own item clicks. Binding the last
 * row calls the scroll listener to signal that the end of the list is showing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the supported projects: name, the amount supported and the compensation so far (fen
 * shown in yuan). A tapped row goes to the item click listener; showing the last row tells the
 * scroll listener.
 */
public class PurchasedProjectAdapter extends BaseAdapter {

    private final Context context;
    /**
     * An owned copy, so later changes to the list passed to setData don't reach it.
     */
    private final List<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> projects =
            new ArrayList<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo>();
    private AdapterView.OnItemClickListener itemClickListener;
    private ScrollStateListener scrollListener;

    public PurchasedProjectAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setScrollListener(ScrollStateListener listener) {
        scrollListener = listener;
    }

    public void setData(List<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> data) {
        // Clear then addAll replaces the content; a null data list throws at addAll after the
        // clear, so the adapter is left empty.
        projects.clear();
        projects.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.purchased_project_item, parent, false);
        PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo project = projects.get(position);
        ((TextView) row.findViewById(R.id.project_name)).setText(project.project_name);
        ((TextView) row.findViewById(R.id.supported_amount)).setText(MoneyUtils.formatAmount(project.supported_amount));
        ((TextView) row.findViewById(R.id.compensation)).setText(MoneyUtils.formatAmount(project.compensation));
        // A new listener on each bind captures this row's position, so a recycled row reports the
        // position it was last bound to.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // There is no AdapterView to hand over, so parent is null and the position
                    // doubles as the id; a listener must not rely on parent.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        // Fires on every bind of the last row, so scrolling back to it or any redraw calls the
        // listener again; with a single item it fires on the first bind.
        if (position == projects.size() - 1 && scrollListener != null) {
            scrollListener.onLastItemShown();
        }
        return row;
    }
}
