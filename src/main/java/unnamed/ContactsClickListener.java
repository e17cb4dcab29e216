package unnamed;

import android.view.View;

import com.baidu.finance.personal.activity.EditContactActivity;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The contact of an unpaid crowdfunding order ({@link CrowdTransactionRecordActivity}): edits it
 * (request 2001, after which the contacts are read again).
 */
public class ContactsClickListener implements View.OnClickListener {

    private final CrowdTransactionRecordActivity activity;

    public ContactsClickListener(CrowdTransactionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("1".equals(CrowdTransactionRecordActivity.getRecord(activity).order_status)) {
            EditContactActivity.startEditContactActivityForResult(activity,
                    CrowdTransactionRecordActivity.getUserInfo(activity), EditContactActivity.EDIT_CONTACT_MODE, 2001);
        }
    }
}
