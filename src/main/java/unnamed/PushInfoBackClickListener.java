/*
 * Back button of the push inbox: any tap finishes the inbox activity and returns to the screen
 * below it.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.PushInfoCenter;

/**
 * The push inbox's back button: closes the inbox.
 */
public class PushInfoBackClickListener implements View.OnClickListener {

    private final PushInfoCenter center;

    public PushInfoBackClickListener(PushInfoCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        center.finish();
    }
}
