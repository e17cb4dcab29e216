package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;

/**
 * The back arrow of the appointment's result, as the back key.
 */
public class ReserveBackListener implements View.OnClickListener {
    private final ReserveResultActivity activity;

    public ReserveBackListener(ReserveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
