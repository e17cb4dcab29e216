package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a legacy screen's title bar: finishes the screen.
 */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
