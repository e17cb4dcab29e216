/*
 * Finishes whichever activity it was built with when the view is clicked; it holds no other state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Closes the calculator.
 */
public class CloseButtonClickListener implements View.OnClickListener {

    private final Activity activity;

    public CloseButtonClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
