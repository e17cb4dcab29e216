/*
 * Runs when the help-center request fails. It dismisses the loading dialog and shows the
 * activity's tip dialog with the network error text in place of the list.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.more.HelpCenterActivity;

/**
 * The questions could not be loaded: the tip dialog says so.
 */
public class HelpCenterErrorListener implements Response.ErrorListener {

    private final HelpCenterActivity activity;

    public HelpCenterErrorListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        HelpCenterActivity.getLoadingDialog(activity).dismiss();
        HelpCenterActivity.getDialogBuilder(activity)
                .setMessage(activity.getString(R.string.network_error))
                .show();
    }
}
