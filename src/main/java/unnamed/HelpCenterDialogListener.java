package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.HelpCenterActivity;

/**
 * The button of the help center's error dialog: closes the dialog and the help center, which has
 * nothing to show.
 */
public class HelpCenterDialogListener implements View.OnClickListener {

    private final HelpCenterActivity activity;

    public HelpCenterDialogListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HelpCenterActivity.getDialogBuilder(activity).dismiss();
        activity.finish();
    }
}
