/*
 * Backs an expandable list with one group per purchased project and, under each, the rows the host
 * has loaded for that project, plus a trailing "more" row. The rows and paging state live in the
 * host and are reached only through the overridable items, nextPage and loadPage hooks, while
 * bindChild and openChild fill and open a row; the trades adapter swaps all five. Tapping a group
 * header asks for page 0 while nothing is loaded yet for it, and tapping the "more" row asks for
 * the host's next page. Views are rebuilt from host state on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.mine.crowd.CrowdAllProjectInterestTransacDetail;

import java.util.List;

/**
 * The interest tab of {@link CrowdAllProjectInterestTransacDetail}: a group for each project, whose
 * rows are the rewards loaded for it and, while a page came back full, a "more" row last. A group
 * loads its first page when tapped; a reward opens its record.
 */
public class CrowdInterestDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Marker object that getChild returns for the load-more row; getChildView compares it by
     * identity, so only this constant triggers paging.
     */
    public static final String MORE = "加载更多";

    protected final Context context;
    protected final CrowdAllProjectInterestTransacDetail host;
    /**
     * May be null; getGroupCount then reports no groups.
     */
    private final List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projects;

    public CrowdInterestDetailAdapter(Context context, CrowdAllProjectInterestTransacDetail host,
                                      List<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projects,
                                      View.OnClickListener listener) {
        this.context = context;
        this.host = host;
        this.projects = projects;
    }

    /** The rows loaded for a project, null before its first page. */
    protected List<?> items(String projectCode) {
        CrowdDetailGroup group = CrowdAllProjectInterestTransacDetail.findInterestGroup(host, projectCode);
        return group == null ? null : group.items;
    }

    /**
     * The page the host will load next for this project; 0 when no group exists yet, which matches
     * the first request made from the header.
     */
    protected int nextPage(String projectCode) {
        CrowdDetailGroup group = CrowdAllProjectInterestTransacDetail.findInterestGroup(host, projectCode);
        return group == null ? 0 : group.nextPage;
    }

    protected void loadPage(String projectCode, int page, int groupPosition) {
        CrowdAllProjectInterestTransacDetail.loadInterestPage(host, projectCode, page, groupPosition);
    }

    /**
     * Fills the shared row layout for one interest item; getChildView has already excluded the
     * MORE marker.
     */
    protected void bindChild(Object item, View view) {
        final CrowdInterestDetailItem info = (CrowdInterestDetailItem) item;
        ((TextView) view.findViewById(R.id.trans_item_type)).setText(info.element_name);
        ((TextView) view.findViewById(R.id.trans_item_amount)).setText("x" + info.counts);
        ((TextView) view.findViewById(R.id.trans_item_time)).setText(info.create_time);
        ((TextView) view.findViewById(R.id.trans_item_status)).setText(info.status_desc);
    }

    /**
     * Opens the item's record through the host, passing the project's name and code along with the
     * item's own fields.
     */
    protected void openChild(Object item, String projectCode, String projectName) {
        CrowdInterestDetailItem info = (CrowdInterestDetailItem) item;
        host.openInterestRecord(info.order_id, info.element_code, projectName, projectCode, info.element_type, info.url);
    }

    @Override
    public int getGroupCount() {
        return projects == null ? 0 : projects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String code = projects.get(groupPosition).project_code;
        List<?> items = items(code);
        if (items == null) {
            return 0;
        }
        // A "more" row is added when the loaded count equals nextPage times 10. With nextPage 2,
        // 20 items give 21 rows, while 17 items, a short last page, give 17. Zero items with
        // nextPage 0 also match, since 0 times 10 is 0, and give a lone "more" row.
        return items.size() + (items.size() == nextPage(code) * 10 ? 1 : 0);
    }

    @Override
    public PurchasedCrowdAssetQuery.PurchasedProjectInfo getGroup(int groupPosition) {
        return projects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<?> items = items(projects.get(groupPosition).project_code);
        // Positions past the loaded items map to MORE; getChildrenCount leaves room for it only at
        // the end.
        return childPosition < items.size() ? items.get(childPosition) : MORE;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not track rows
        // across reloads.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cf_project_group_item, parent, false);
        }
        final String code = getGroup(groupPosition).project_code;
        ((TextView) convertView.findViewById(R.id.project_group_name)).setText(getGroup(groupPosition).project_name);
        ((TextView) convertView.findViewById(R.id.project_group_arrow)).setText(isExpanded ? "▲" : "▼");
        // A new listener is set on every bind and captures this group's code and position, so a
        // recycled header acts for its current group.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is requested only while the host holds nothing for the project; after
                // that a header tap loads nothing here.
                if (items(code) == null) {
                    loadPage(code, 0, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final Object child = getChild(groupPosition, childPosition);
        final PurchasedCrowdAssetQuery.PurchasedProjectInfo project = getGroup(groupPosition);
        // Child rows are inflated anew instead of reusing convertView: the MORE row sets only the
        // type text, so a fresh row keeps it from showing another item's amount, time or state.
        View view = LayoutInflater.from(context).inflate(R.layout.cf_trans_detail_item, parent, false);
        if (child == MORE) {
            ((TextView) view.findViewById(R.id.trans_item_type)).setText(MORE);
        } else {
            bindChild(child, view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextPage is read at tap time, so a page that arrived after the bind moves the
                // request on.
                if (child == MORE) {
                    loadPage(project.project_code, nextPage(project.project_code), groupPosition);
                } else {
                    openChild(child, project.project_code, project.project_name);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
