/*
 * Adapter that keeps no list of its own. The count, items and rows are read each time from the
 * inbox's current push list, so once the inbox changes that list, refresh only has to notify the
 * view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PushInfo;
import com.baidu.finance.ui.more.PushInfoCenter;

/**
 * Rows of the push inbox: each push's title, time and text.
 */
public class PushInfoAdapter extends BaseAdapter {

    private final PushInfoCenter center;
    private final LayoutInflater inflater;

    /**
     * @param inflater the rows' inflater; null takes the inbox's own
     */
    public PushInfoAdapter(PushInfoCenter center, LayoutInflater inflater) {
        this.center = center;
        // Falls back to an inflater built from the inbox itself, which serves as the Context.
        this.inflater = inflater != null ? inflater : LayoutInflater.from(center);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Read fresh on every call, so the inbox list must not change size without a refresh, or
        // the list view and the adapter disagree.
        return PushInfoCenter.getPushInfos(center).size();
    }

    @Override
    public Object getItem(int position) {
        return PushInfoCenter.getPushInfos(center).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full: title, time and body.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.push_info_item, parent, false);
        // This cast requires the inbox list to hold only PushInfo objects.
        PushInfo pushInfo = (PushInfo) getItem(position);
        ((TextView) row.findViewById(R.id.push_info_title)).setText(pushInfo.title);
        ((TextView) row.findViewById(R.id.push_info_time)).setText(pushInfo.time);
        ((TextView) row.findViewById(R.id.push_info_body)).setText(pushInfo.info_body);
        return row;
    }
}
