package unnamed;

import com.android.volley.Response;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.model.AccountInfo;

/**
 * Binding right after certification: the certified name is the card holder's; then the banks are
 * loaded.
 */
public class LoadSuccessCallback implements Response.Listener<AccountInfo> {

    private final BondCardActivity activity;

    public LoadSuccessCallback(BondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountInfo info) {
        activity.dismissProgress();
        if (info != null && info.display_name != null) {
            activity.cardUserText.setText(info.display_name);
        }
        activity.requestBankInfo();
    }
}
