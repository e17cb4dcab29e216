/*
 * Adapter for the address picker, drawn with the same delivery_address_item layout as the address
 * manager. The list is replaced through setData, and one row position is marked as selected. The
 * marked row gets the badge, reworded to "已选择", and a tinted background.
 */
package gpt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ContactQuery;

import unnamed.AreaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the address picker; the selected row is marked.
 */
public class DeliveryAddressSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<ContactQuery.DeliveryAddress> addresses = new ArrayList<ContactQuery.DeliveryAddress>();
    /**
     * Marking is by position and starts at 0, so the first row shows as selected until
     * setSelectedPosition is called; a position outside the list marks no row.
     */
    private int selectedPosition;

    public DeliveryAddressSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * The selected position is kept across a new list, so it may now point at a different address.
     */
    public void setData(List<ContactQuery.DeliveryAddress> data) {
        addresses.clear();
        addresses.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public ContactQuery.DeliveryAddress getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item, parent, false);
        }
        ContactQuery.DeliveryAddress address = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.address_item_name)).setText(address.getName());
        ((TextView) convertView.findViewById(R.id.address_item_mobile)).setText(address.getDisplay_mobile());
        ((TextView) convertView.findViewById(R.id.address_item_detail)).setText(
                AreaManager.getInstance().getAreaName(address.getArea_code()) + " " + address.getAddress());
        // The default badge view is reused as the selection mark, so its text is set on every
        // bind.
        TextView mark = (TextView) convertView.findViewById(R.id.address_item_default);
        mark.setText("已选择");
        mark.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // Both colours are set on every bind, because a recycled view could still carry the tint
        // of the row that was selected.
        convertView.setBackgroundColor(position == selectedPosition ? 0xFFFDF1F0 : 0xFFFFFFFF);
        return convertView;
    }
}
