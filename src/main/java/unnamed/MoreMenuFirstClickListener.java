/*
 * Closes the popup menu, then has the detail activity share the project.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * More menu, first button: share the project.
 */
public class MoreMenuFirstClickListener implements View.OnClickListener {
    private final CrowdfundingDetailActivity activity;
    private final PopupWindow menu;

    public MoreMenuFirstClickListener(CrowdfundingDetailActivity activity, PopupWindow menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the popup is gone whatever callShare goes on to show.
        menu.dismiss();
        CrowdfundingDetailActivity.callShare(activity);
    }
}
