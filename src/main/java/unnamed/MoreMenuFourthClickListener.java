/*
 * Only closes the popup menu; the activity passed in is not kept.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * More menu, fourth button: close the menu.
 */
public class MoreMenuFourthClickListener implements View.OnClickListener {
    private final PopupWindow menu;

    public MoreMenuFourthClickListener(CrowdfundingDetailActivity activity, PopupWindow menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }
}
