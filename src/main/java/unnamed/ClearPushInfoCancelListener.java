package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.PushInfoCenter;

/**
 * Cancel of the clear dialog: closes it and keeps the pushes.
 */
public class ClearPushInfoCancelListener implements View.OnClickListener {

    private final PushInfoCenter center;

    public ClearPushInfoCancelListener(PushInfoCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        PushInfoCenter.getClearDialog(center).dismiss();
    }
}
