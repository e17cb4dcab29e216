/*
 * BaseAdapter for the scan result list. The list is held as given, and null becomes an empty list
 * so that getCount returns 0 instead of failing. setThreats swaps the list and calls
 * notifyDataSetChanged so the view redraws. getView fills one row per threat and binds an
 * uninstall button, whose click starts ACTION_DELETE for a package: URI built from the threat's
 * name. Item ids are plain positions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.safepay.ScanThreatListActivity;
import com.baidu.security.cloud.model.ThreatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The threats a scan found, one row each: the threat's name, its rating, what it does and the risks
 * it carries, with a button asking the system to uninstall the app carrying it.
 */
public class ThreatListAdapter extends BaseAdapter {

    private final Context context;
    private final ScanThreatListActivity activity;
    private List<ThreatInfo> threats;

    public ThreatListAdapter(Context context, ScanThreatListActivity activity, List<ThreatInfo> threats) {
        this.context = context;
        this.activity = activity;
        this.threats = threats != null ? threats : new ArrayList<ThreatInfo>();
    }

    public void setThreats(List<ThreatInfo> threats) {
        this.threats = threats != null ? threats : new ArrayList<ThreatInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return threats.size();
    }

    @Override
    public ThreatInfo getItem(int position) {
        return threats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view below is set on each call, including the risk
        // visibility and the button listener. Otherwise a row would keep the previous threat's
        // values.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.threat_list_item, parent, false);
        final ThreatInfo threat = getItem(position);
        ((TextView) row.findViewById(R.id.threat_name)).setText(threat.name);
        ((TextView) row.findViewById(R.id.threat_rating)).setText(TextUtils.isEmpty(threat.rating) ? ""
                : context.getString(R.string.threat_rating_format, threat.rating));
        ((TextView) row.findViewById(R.id.threat_description)).setText(threat.description);
        // Risk entries come first, then privacy entries. Either list may be null and is then
        // skipped, so two nulls give an empty list.
        List<Object> risks = new ArrayList<Object>();
        if (threat.risk != null) {
            risks.addAll(threat.risk);
        }
        if (threat.privacy != null) {
            risks.addAll(threat.privacy);
        }
        TextView riskView = (TextView) row.findViewById(R.id.threat_risks);
        // The entries are joined with "、", so risk [a] and privacy [b, c] give "a、b、c". An empty
        // list hides the view.
        riskView.setText(TextUtils.join("、", risks));
        riskView.setVisibility(risks.isEmpty() ? View.GONE : View.VISIBLE);
        Button uninstall = (Button) row.findViewById(R.id.threat_uninstall);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final threat is captured, and a new listener is set each time the row is
                // bound, so a click uses the threat shown in that row at that moment.
                activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + threat.name)));
            }
        });
        return row;
    }
}
