/*
 * Holds its own copy of all loaded goods and draws every row through bindRow, which ElementAdapter
 * shares. getView reports the last row to the Listener together with the current count. The
 * listener therefore decides whether to load more, and it is called again each time that row is
 * bound.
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
 * All exclusive goods of a project, page after page; reaching the last row asks the listener for
 * the next page.
 */
public class ElementsAdapter extends BaseAdapter {

    /**
     * Receives the list's size when its last row is drawn.
     */
    public interface Listener {
        void onLastRowShown(int count);
    }

    private final Context context;
    private final List<CrowdFinancingYieldlInfo.ElementInfo> elements = new ArrayList<CrowdFinancingYieldlInfo.ElementInfo>();
    private Listener listener;

    public ElementsAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole contents with a copy of list, which must not be null.
     */
    public void setElements(List<CrowdFinancingYieldlInfo.ElementInfo> list) {
        elements.clear();
        elements.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public CrowdFinancingYieldlInfo.ElementInfo getItem(int position) {
        // There is no footer row here, so every position maps to a good.
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 10 goods, drawing position 9 calls onLastRowShown(10), and it does so on every bind
        // of that row. An empty list never matches, because size() - 1 is -1.
        if (position == elements.size() - 1 && listener != null) {
            listener.onLastRowShown(elements.size());
        }
        return bindRow(context, elements.get(position), convertView, parent);
    }

    /**
     * Inflates cf_element_item only when no view is recycled, then sets the name, the description
     * and the formatted price. info must not be null.
     */
    static View bindRow(Context context, CrowdFinancingYieldlInfo.ElementInfo info, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cf_element_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.element_name)).setText(info.element_name);
        ((TextView) convertView.findViewById(R.id.element_desc)).setText(info.element_desc);
        // element_price is in fen
        ((TextView) convertView.findViewById(R.id.element_price)).setText(
                "￥" + MoneyFormatter.formatAmount(info.element_price));
        return convertView;
    }
}
