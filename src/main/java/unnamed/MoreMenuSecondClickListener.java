/*
 * Closes the popup menu, then has the detail activity run callLoadConfig to load the project
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * More menu, second button: load the project again.
 */
public class MoreMenuSecondClickListener implements View.OnClickListener {
    private final CrowdfundingDetailActivity activity;
    private final PopupWindow menu;

    public MoreMenuSecondClickListener(CrowdfundingDetailActivity activity, PopupWindow menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // The menu goes first, as with the other menu buttons, so the reload starts with it
        // closed.
        menu.dismiss();
        CrowdfundingDetailActivity.callLoadConfig(activity);
    }
}
