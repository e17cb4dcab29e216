package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.PushInfoCenter;

/**
 * Confirm of the clear dialog: closes it and clears the stored pushes.
 */
public class ClearPushInfoConfirmListener implements View.OnClickListener {

    private final PushInfoCenter center;

    public ClearPushInfoConfirmListener(PushInfoCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        PushInfoCenter.getClearDialog(center).dismiss();
        PushInfoCenter.invokeClearPushInfos(center);
    }
}
