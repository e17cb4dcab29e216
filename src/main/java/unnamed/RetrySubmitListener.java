package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * "Book again" on a failed appointment asks for the phone once more.
 */
public class RetrySubmitListener implements View.OnClickListener {
    private final ReserveResultActivity activity;

    public RetrySubmitListener(ReserveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReserveResultActivity.accessShowCallDialog(activity);
    }
}
