package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The back arrow of a consumer-finance record or list closes it.
 */
public class RecordBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public RecordBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
