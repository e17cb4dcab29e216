/*
 * Back arrow of the project payment screen. It closes any progress dialog first, then finishes the
 * activity.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.PayOrderActivity;

/**
 * The back arrow of the project payment closes it.
 */
public class PayOrderBackClickListener implements View.OnClickListener {
    private final PayOrderActivity activity;

    public PayOrderBackClickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The progress dialog is dismissed before finish, so it is not left showing over a closing
        // window.
        PayOrderActivity.invokeDismissProgress(activity);
        activity.finish();
    }
}
