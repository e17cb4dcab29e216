/*
 * Takes the user from the payment result back to the main screen when tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.crowdfunding2.PayResultActivity;
import com.sylara.finance.MainActivity;

/**
 * "Home" on the payment's result goes back to the main screen.
 */
public class HomeClickListener implements View.OnClickListener {
    private final PayResultActivity activity;

    public HomeClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP pops the screens above an existing main screen and reuses that
        // instance instead of stacking a new one; finish then closes the result screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
