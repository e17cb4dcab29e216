/*
 * Lists a project's first exclusive goods and adds one footer row below them. Goods rows are drawn
 * by the shared ElementsAdapter.bindRow, and a tap on the footer goes to the OnLoadMoreListener.
 * setItems copies the given list, so later changes to the caller's list appear only after another
 * setItems call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.CrowdFinancingYieldlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The first exclusive goods of a project on its detail page, and a last row that asks the
 * listener for all of them.
 */
public class ElementAdapter extends BaseAdapter {

    /**
     * Called when the footer row is tapped.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    private final List<CrowdFinancingYieldlInfo.ElementInfo> items = new ArrayList<CrowdFinancingYieldlInfo.ElementInfo>();
    /**
     * Read at tap time, so a listener set after the rows are drawn still receives the tap.
     */
    private OnLoadMoreListener onLoadMoreListener;

    public ElementAdapter(Context context) {
        this.context = context;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setItems(List<CrowdFinancingYieldlInfo.ElementInfo> infos) {
        items.clear();
        // infos must not be null, because addAll throws on null.
        items.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The footer only appears when there is at least one good: 3 goods give 4 rows, and none
        // gives 0 rows.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer's position, items.size(), returns null. An item-click handler must therefore
        // expect null here.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep a recycled footer from being handed to bindRow, and a goods row from
        // being reused as the footer.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The footer sits at index items.size(), right after the last good.
        if (position == items.size()) {
            // The label is set only when the footer is inflated. A recycled footer already carries
            // it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.licai_product_list_more_item, parent, false);
                ((TextView) convertView.findViewById(R.id.interest_more)).setText("查看全部专享商品");
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing.
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
            return convertView;
        }
        // Every other position is a good and is drawn like a row of the full list.
        return ElementsAdapter.bindRow(context, items.get(position), convertView, parent);
    }
}
