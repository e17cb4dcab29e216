/*
 * Keeps its own list of project rows and draws each one with name, brief and a progress line built
 * from the project's progress and remaining days. setData replaces the whole content and notifies
 * the list, so later changes to the caller's list do not show until setData is called again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.AllCfProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the crowdfunding list: name, brief, how far the target is reached and the days left.
 */
public class CrowdProductAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter and final: it is cleared and refilled, never replaced.
     */
    private final List<AllCfProduct.ProjectInfo> projects = new ArrayList<AllCfProduct.ProjectInfo>();

    public CrowdProductAdapter(Context context, List<AllCfProduct.ProjectInfo> projects) {
        this.context = context;
        setData(projects);
    }

    public void setData(List<AllCfProduct.ProjectInfo> newProjects) {
        projects.clear();
        // A null list leaves the adapter empty instead of failing.
        if (newProjects != null) {
            projects.addAll(newProjects);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public AllCfProduct.ProjectInfo getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; name, brief and progress are all set again, so nothing stale
        // remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.crowd_product_list_item, parent, false);
        AllCfProduct.ProjectInfo project = projects.get(position);
        ((TextView) row.findViewById(R.id.crowd_item_name)).setText(project.project_name);
        ((TextView) row.findViewById(R.id.crowd_item_brief)).setText(project.project_brief);
        ((TextView) row.findViewById(R.id.crowd_item_progress)).setText(
                context.getString(R.string.crowd_item_progress, project.project_progress, project.remain_days));
        return row;
    }
}
