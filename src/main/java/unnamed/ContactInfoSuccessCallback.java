/*
 * Receives the contact and address query. The progress dialog is always hidden first. A null
 * response or a ret other than "0" shows info dialog 1 with the server's message, or with an empty
 * one when there is no response. Otherwise the result is stored and shown, and the order may be
 * submitted.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The user's contact and delivery addresses for {@link CrowdTransactionRecordActivity}: the order
 * shows them, and an order on its way to the payment is sent on.
 */
public class ContactInfoSuccessCallback implements Response.Listener<ContactQuery> {

    private final CrowdTransactionRecordActivity activity;

    public ContactInfoSuccessCallback(CrowdTransactionRecordActivity activity, CrowdTransactionRecordActivity context) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContactQuery response) {
        CrowdTransactionRecordActivity.dismissProgressDialog(activity);
        // "0" is the only ret code treated as success here; anything else, including a null ret,
        // takes the error branch.
        if (response == null || !"0".equals(response.getRet())) {
            CrowdTransactionRecordActivity.showInfoDialog(activity, 1, response == null ? "" : response.getRet_msg());
            return;
        }
        CrowdTransactionRecordActivity.setContactQuery(activity, response);
        CrowdTransactionRecordActivity.setContactsPending(activity, true);
        activity.refreshContactsAndAddress();
        // validateInfo decides whether the order goes on; when it fails, the refreshed details are
        // shown and nothing is submitted.
        if (CrowdTransactionRecordActivity.isContactsPending(activity)
                && CrowdTransactionRecordActivity.validateInfo(activity)) {
            CrowdTransactionRecordActivity.updatePayButton(activity, false);
            CrowdTransactionRecordActivity.showProgressDialog(activity);
            CrowdTransactionRecordActivity.submitOrder(activity);
        }
    }
}
