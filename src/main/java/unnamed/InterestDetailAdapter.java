/*
 * Shows each purchased project as a group and its loaded interest records as that group's
 * children. The records and their total are not held here: each call reads them from the host
 * screen through lookupInterest, so response listeners fill the host's per-project entries and
 * then call notifyDataSetChanged to have the counts worked out again. When fewer records are
 * loaded than the total, getChildrenCount adds one extra child. getChild and getChildView turn
 * that extra position into the MORE constant, drawn in the record layout's type field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceAllProjectInterestTransDetail;

import java.util.List;

/**
 * The purchased projects as groups, each with the interest records loaded so far and, while more
 * remain, a last child that loads the next page.
 */
public class InterestDetailAdapter extends BaseExpandableListAdapter {
    /** The last child of a group whose records are not all loaded. */
    public static final String MORE = "加载更多";

    protected final Context context;
    protected final ConsumeFinanceAllProjectInterestTransDetail host;
    /**
     * Held by reference. A null list only makes getGroupCount zero; the other methods index into
     * it directly.
     */
    private final List<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> projects;

    /**
     * The listener argument is not kept.
     */
    public InterestDetailAdapter(Context context, ConsumeFinanceAllProjectInterestTransDetail host,
                                 List<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> projects,
                                 View.OnClickListener listener) {
        this.context = context;
        this.host = host;
        this.projects = projects;
    }

    /** The records loaded for a project, null before its first page. */
    protected List<?> records(String projectCode) {
        // Looked up anew on every call, so the adapter always reflects whatever entry the host
        // holds at that moment.
        ProjectInterestDetails details = ConsumeFinanceAllProjectInterestTransDetail.lookupInterest(host, projectCode);
        return details == null ? null : details.details;
    }

    /**
     * Zero when the project has no entry yet; getChildrenCount asks only after records were found,
     * so then it is the total from the latest page.
     */
    protected int total(String projectCode) {
        ProjectInterestDetails details = ConsumeFinanceAllProjectInterestTransDetail.lookupInterest(host, projectCode);
        return details == null ? 0 : details.total;
    }

    protected void bindChild(Object record, View view) {
        // Any record that is not a ConsumeFinanceInterestDetailInfo makes this cast throw
        // ClassCastException; the amount text is built by the host.
        SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo info =
                (SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo) record;
        ((TextView) view.findViewById(R.id.trans_item_type)).setText(info.trans_type_desc);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText(host.buildAmountText(info.amount));
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(info.create_time);
        ((TextView) view.findViewById(R.id.trans_item_status)).setText(info.status_desc);
    }

    @Override
    public int getGroupCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String code = projects.get(groupPosition).project_code;
        List<?> records = records(code);
        if (records == null) {
            return 0;
        }
        // For example, 10 records loaded out of 25 give 11 children, the last one MORE; 25 out of
        // 25 give exactly 25.
        return records.size() + (records.size() < total(code) ? 1 : 0);
    }

    @Override
    public PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo getGroup(int groupPosition) {
        return projects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<?> records = records(projects.get(groupPosition).project_code);
        // Only groups with records reach here, since getChildrenCount is 0 otherwise; the one
        // position past the loaded records yields MORE.
        return childPosition < records.size() ? records.get(childPosition) : MORE;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, because a first page replaces a
        // project's records in place.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows reuse convertView; both text fields are set on every call, so no stale text
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cf_project_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.project_group_name)).setText(getGroup(groupPosition).project_name);
        ((TextView) convertView.findViewById(R.id.project_group_arrow)).setText(isExpanded ? "▲" : "▼");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        // A fresh layout on every call means a MORE row never keeps the amount, time or status
        // text of a reused record row.
        View view = LayoutInflater.from(context).inflate(R.layout.cf_trans_detail_item, parent, false);
        // An identity comparison is enough because getChild returns this very constant for the
        // extra position.
        if (child == MORE) {
            ((TextView) view.findViewById(R.id.trans_item_type)).setText(MORE);
        } else {
            bindChild(child, view);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Records and the MORE row are selectable, so taps on them reach the list's child click
        // handling.
        return true;
    }
}
