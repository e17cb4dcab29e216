/*
 * Click handler that starts the push inbox activity from the activity it was given, with a plain
 * intent that carries no extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.more.PushInfoCenter;

/**
 * The messages row: opens the push inbox.
 */
public class PushInfosClickListener implements View.OnClickListener {

    private final Activity activity;

    public PushInfosClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PushInfoCenter.class));
    }
}
