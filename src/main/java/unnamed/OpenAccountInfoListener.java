package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * The account after opening it: open goes on to buying; not yet is asked again two seconds
 * later, three times, and then the tip says the opening is still being handled.
 */
public class OpenAccountInfoListener implements Response.Listener<AccountInfo> {

    private final GuangdaOpenAccount activity;
    private final boolean isAgain;

    public OpenAccountInfoListener(GuangdaOpenAccount activity, boolean isAgain) {
        this.activity = activity;
        this.isAgain = isAgain;
    }

    @Override
    public void onResponse(AccountInfo info) {
        if (info != null && info.ret == 0 && "1".equals(info.open_flag)) {
            GuangdaOpenAccount.hideProgress(activity);
            GuangdaOpenAccount.startBuyInsurance(activity);
        } else if (isAgain && GuangdaOpenAccount.incrementAttemptCount(activity) < 3) {
            GuangdaOpenAccount.getHandler(activity).sendEmptyMessageDelayed(GuangdaOpenAccountHandler.MSG_CHECK_AGAIN, 2000);
        } else {
            GuangdaOpenAccount.hideProgress(activity);
            GuangdaOpenAccount.getSubmitting(activity).set(false);
            GuangdaOpenAccount.showTip(activity, "开户处理中，请稍后再试", true);
        }
    }
}
