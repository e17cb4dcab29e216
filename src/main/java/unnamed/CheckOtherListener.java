/*
 * Returns from the reservation result to the main screen: the click starts MainActivity and then
 * finishes this page so it is gone from the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;
import com.sylara.finance.MainActivity;

/**
 * "Other projects" on a failed appointment goes back to the main screen.
 */
public class CheckOtherListener implements View.OnClickListener {
    private final ReserveResultActivity activity;

    public CheckOtherListener(ReserveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // Clear-top drops any pages above an existing main screen, and single-top reuses that
        // instance instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
