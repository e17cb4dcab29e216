/*
 * Draws the user's purchased crowdfunding projects from its own list, each row with name,
 * progress, reward count and the supported amount formatted by MoneyUtils. Taps go to an optional
 * CrowdfundingItemClickListener together with the row's project. Because the listener is read at
 * tap time, setItemClickListener may be called before or after the data arrives, and without a
 * listener taps do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's crowdfunding projects: name, progress, the rewards held and the amount
 * supported (fen shown in yuan). A tapped row goes to the item click listener.
 */
public class CrowdfundingAdapter extends BaseAdapter {

    private final Context context;
    private final List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projects =
            new ArrayList<PurchasedCrowdAssetQuery.PurchasedProjectInfo>();
    /**
     * Optional; read when a row is tapped, so a listener set after the rows are drawn still gets
     * the taps.
     */
    private CrowdfundingItemClickListener itemClickListener;

    public CrowdfundingAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(CrowdfundingItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> data) {
        projects.clear();
        // The list must not be null; its entries are added to the adapter's own list after the old
        // rows are dropped.
        projects.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public PurchasedCrowdAssetQuery.PurchasedProjectInfo getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; all four texts and the click listener are set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.purchased_crowdfunding_item, parent, false);
        final PurchasedCrowdAssetQuery.PurchasedProjectInfo project = projects.get(position);
        ((TextView) row.findViewById(R.id.project_name)).setText(project.project_name);
        ((TextView) row.findViewById(R.id.crowd_item_progress)).setText(
                context.getString(R.string.purchased_crowdfunding_progress, project.project_progress));
        ((TextView) row.findViewById(R.id.element_total_num)).setText(
                context.getString(R.string.purchased_crowdfunding_elements, project.element_total_num));
        ((TextView) row.findViewById(R.id.supported_amount)).setText(MoneyUtils.formatAmount(project.supported_total_amount));
        // A new listener on each bind captures this row's project, so a recycled row reports the
        // project it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(project);
                }
            }
        });
        return row;
    }
}
