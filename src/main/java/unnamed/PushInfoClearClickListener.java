package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.PushInfoCenter;

/**
 * The push inbox's clear button: asks before the stored pushes are cleared.
 */
public class PushInfoClearClickListener implements View.OnClickListener {

    private final PushInfoCenter center;

    public PushInfoClearClickListener(PushInfoCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        PushInfoCenter.invokeShowClearDialog(center);
    }
}
