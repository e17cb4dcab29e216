package unnamed;

import com.android.volley.VolleyError;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * The account asked again for its card: with one the insurance check goes on; without, the user
 * is offered to bind one (dialog 2); an unreadable account gets tip 3.
 */
public class CardAccountInfoCallback implements UserManager.AccountInfoCallBack {

    private final ProductDetailActivity activity;

    public CardAccountInfoCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(AccountInfo info) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (info == null || info.ret != 0) {
            activity.showTipDialog(3);
        } else if (MoneyUtils.parseNumber(info.self_channel_card_no) > 0) {
            activity.checkInsuranceCondition();
        } else {
            activity.showConfirmDialog(2);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onResponse(null);
    }
}
