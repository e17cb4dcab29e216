/*
 * When the contact request fails, hides the activity's progress dialog and shows info dialog type
 * 1 with a fixed network-failure message asking the user to try again later. The error itself is
 * not read.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The contact and addresses could not be read: {@link CrowdTransactionRecordActivity} says so.
 */
public class ContactInfoErrorCallback implements Response.ErrorListener {

    private final CrowdTransactionRecordActivity activity;

    public ContactInfoErrorCallback(CrowdTransactionRecordActivity activity, CrowdTransactionRecordActivity context) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        CrowdTransactionRecordActivity.showInfoDialog(activity, 1, "网络有问题，请稍后再试");
    }
}
