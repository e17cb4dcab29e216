/*
 * Adapter that lists a crowdfunding project's reward packages with name, brief, price in yuan and
 * remaining count. setPackageList replaces the whole list at once. Each row's click goes to the
 * listener given to setPackageClickListener. That listener is read when the click happens, so it
 * can be set before or after the rows are built.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.CrowdfundingPackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward packages of a crowdfunding project; a tap on a package goes to the listener.
 */
public class CrowdfundingPackageAdapter extends BaseAdapter {

    public interface OnPackageClickListener {
        void onPackageClick(CrowdfundingPackageInfo packageInfo);
    }

    private final Context context;
    /**
     * The adapter holds its own list. The caller's items are copied in, so later changes to the
     * caller's list are not seen.
     */
    private final List<CrowdfundingPackageInfo> packages = new ArrayList<CrowdfundingPackageInfo>();
    private OnPackageClickListener packageClickListener;

    public CrowdfundingPackageAdapter(Context context) {
        this.context = context;
    }

    public void setPackageClickListener(OnPackageClickListener listener) {
        this.packageClickListener = listener;
    }

    /**
     * Clearing first means a null list empties the adapter. notifyDataSetChanged then makes the
     * view rebuild its rows.
     */
    public void setPackageList(List<CrowdfundingPackageInfo> list) {
        packages.clear();
        if (list != null) {
            packages.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public CrowdfundingPackageInfo getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setPackageList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Every text and the click listener are set again below, so
        // nothing from the previously shown package remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.crowdfunding_package_item, parent, false);
        }
        // Price example: a tender_price of "9900" fen is divided by 100.0, and 99.0 is passed to
        // formatMoney.
        final CrowdfundingPackageInfo info = packages.get(position);
        ((TextView) convertView.findViewById(R.id.package_name)).setText(info.package_name);
        ((TextView) convertView.findViewById(R.id.package_desc)).setText(info.package_brief);
        // tender_price is in fen
        ((TextView) convertView.findViewById(R.id.package_price)).setText(
                "￥" + MoneyUtils.formatMoney(MoneyUtils.parseDouble(info.tender_price) / 100.0));
        ((TextView) convertView.findViewById(R.id.package_remain)).setText("剩余" + info.remain_counts + "份");
        // A new listener is made per bind and captures this row's package, so a recycled row
        // reports the package it shows now. Nothing happens if no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packageClickListener != null) {
                    packageClickListener.onPackageClick(info);
                }
            }
        });
        return convertView;
    }
}
