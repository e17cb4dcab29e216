/*
 * Backs the help center's list with the activity's help items. Count and items are read from
 * HelpCenterActivity.getHelpItems on every call, so refresh only has to notify the list after the
 * activity replaces its items. Each row shows one item's title.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.cms.CmsHelpCenterConfig.HelpItem;
import com.baidu.finance.ui.more.HelpCenterActivity;

/**
 * Rows of the help center: each question's title.
 */
public class HelpCenterAdapter extends BaseAdapter {

    private final HelpCenterActivity activity;
    private final LayoutInflater inflater;

    /**
     * @param inflater the rows' inflater; null takes the help center's own
     */
    public HelpCenterAdapter(HelpCenterActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater != null ? inflater : LayoutInflater.from(activity);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return HelpCenterActivity.getHelpItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return HelpCenterActivity.getHelpItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the item list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its title text is rewritten, so every row
        // must come from help_center_item and hold help_item_title.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.help_center_item, parent, false);
        ((TextView) row.findViewById(R.id.help_item_title)).setText(((HelpItem) getItem(position)).title);
        return row;
    }
}
