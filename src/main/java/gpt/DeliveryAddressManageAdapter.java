/*
 * Adapter that keeps its own list of delivery addresses and draws each one with
 * delivery_address_item. The editor's result comes back through updateAddress or removeAddress,
 * which find the row by address id through indexOf. Every change goes through changed(), which
 * redraws the list and then tells the listener whether the list is now empty.
 */
package gpt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.personal.PersonalInfoLocal;

import unnamed.AreaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the delivery address manager. Edits from the editor are applied here by address id,
 * and the listener hears whether any row is left after each change.
 */
public class DeliveryAddressManageAdapter extends BaseAdapter {

    /**
     * Told true when the last row is gone, and false whenever some row remains.
     */
    public interface OnEmptyListener {
        void onEmpty(boolean isEmpty);
    }

    private final Context context;
    private final List<PersonalInfoLocal> addresses = new ArrayList<PersonalInfoLocal>();
    private OnEmptyListener onEmptyListener;

    public DeliveryAddressManageAdapter(Context context) {
        this.context = context;
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        this.onEmptyListener = listener;
    }

    public void setData(List<PersonalInfoLocal> data) {
        addresses.clear();
        addresses.addAll(data);
        changed();
    }

    /**
     * Replaces the row with the same id, or adds the address as a new row.
     */
    public void updateAddress(PersonalInfoLocal address) {
        // Rows are matched by id, not by list position, so an edit from the editor lands on the
        // right row even after the list has changed.
        int index = indexOf(address.getAdress_id());
        if (index >= 0) {
            addresses.set(index, address);
        } else {
            // An id that is not yet listed is added as a new last row.
            addresses.add(address);
        }
        changed();
    }

    /**
     * An unknown id changes nothing and does not notify the listener.
     */
    public void removeAddress(String addressId) {
        int index = indexOf(addressId);
        if (index >= 0) {
            addresses.remove(index);
            changed();
        }
    }

    private int indexOf(String addressId) {
        for (int i = 0; i < addresses.size(); i++) {
            // TextUtils.equals treats two null ids as equal, so a null id matches the first row
            // whose id is also null.
            if (TextUtils.equals(addresses.get(i).getAdress_id(), addressId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The list is redrawn before the listener hears about it, so an empty-state view switched in
     * the callback shows over a list that is already up to date.
     */
    private void changed() {
        notifyDataSetChanged();
        if (onEmptyListener != null) {
            onEmptyListener.onEmpty(addresses.isEmpty());
        }
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public PersonalInfoLocal getItem(int position) {
        // Out-of-range positions give null here, while getView would throw for the same position.
        return position >= 0 && position < addresses.size() ? addresses.get(position) : null;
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
        // The detail line is the name AreaManager gives for the area code, a space, then the
        // street address.
        PersonalInfoLocal address = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.address_item_name)).setText(address.getName());
        ((TextView) convertView.findViewById(R.id.address_item_mobile)).setText(address.getDisplay_mobile());
        ((TextView) convertView.findViewById(R.id.address_item_detail)).setText(
                AreaManager.getInstance().getAreaName(address.getArea_code()) + " " + address.getAdress());
        // The default badge shows only when is_default is exactly "1"; any other value, null
        // included, hides it.
        convertView.findViewById(R.id.address_item_default).setVisibility(
                "1".equals(address.getIs_default()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
