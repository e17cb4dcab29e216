/*
 * Closes the popup menu and returns to the main screen by starting MainActivity from the detail
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.product.CrowdfundingDetailActivity;
import com.sylara.finance.MainActivity;

/**
 * More menu, third button: back to the main screen.
 */
public class MoreMenuThirdClickListener implements View.OnClickListener {
    private final CrowdfundingDetailActivity activity;
    private final PopupWindow menu;

    public MoreMenuThirdClickListener(CrowdfundingDetailActivity activity, PopupWindow menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, this
        // detail screen among them. SINGLE_TOP hands the intent to that instance instead of
        // creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
