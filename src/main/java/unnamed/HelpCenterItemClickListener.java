/*
 * Opens QAndAActivity for the tapped question, passing the item's title and url as the "title" and
 * "url" extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.cms.CmsHelpCenterConfig.HelpItem;
import com.baidu.finance.ui.more.HelpCenterActivity;
import com.baidu.finance.ui.more.QAndAActivity;

/**
 * A tapped question opens its answer page.
 */
public class HelpCenterItemClickListener implements AdapterView.OnItemClickListener {

    private final HelpCenterActivity activity;

    public HelpCenterItemClickListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's item list directly; this matches the rows because
        // the adapter reads the same list.
        HelpItem item = (HelpItem) HelpCenterActivity.getHelpItems(activity).get(position);
        Intent intent = new Intent(HelpCenterActivity.getContext(activity), QAndAActivity.class);
        intent.putExtra("title", item.title);
        intent.putExtra("url", item.url);
        activity.startActivity(intent);
    }
}
