package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.auth.AuthActivity;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;

/**
 * The account notice of {@link CrowdTransactionRecordActivity}: certify (1, requests 2004 to 2006
 * for the address, contact and pay steps) or bind a card (2, requests 2007 to 2009); the other
 * notices only close.
 */
public class AuthDialogPositiveListener implements View.OnClickListener {

    private final CrowdTransactionRecordActivity activity;
    private final int type;
    private final int target;

    public AuthDialogPositiveListener(CrowdTransactionRecordActivity activity, int type, int target) {
        this.activity = activity;
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        CrowdTransactionRecordActivity.getConfirmDialogBuilder(activity).dismiss();
        if (type == 1 || type == 2) {
            Intent intent = new Intent(activity, type == 1 ? AuthActivity.class : BondCardActivity.class);
            activity.startActivityForResult(intent, (type == 1 ? 2003 : 2006) + target);
        }
    }
}
