package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.InsuranceProductOrderQueryResult;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * Whether the user may buy the insurance: yes ("0") goes to its terms; not certified ("1") or
 * without a card ("2") is offered to do that first; a user whose age does not fit ("11") is told.
 */
public class InsuranceCheckListener implements Response.Listener<InsuranceProductOrderQueryResult> {

    private final ProductDetailActivity activity;

    public InsuranceCheckListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(InsuranceProductOrderQueryResult result) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        String ret = result == null ? null : result.ret;
        if ("0".equals(ret)) {
            activity.startInsuranceProtocol();
        } else if ("1".equals(ret) || "2".equals(ret)) {
            activity.showConfirmDialog(Integer.parseInt(ret));
        } else if ("11".equals(ret)) {
            activity.showTipDialog(11);
        } else {
            activity.showTipDialog(4);
        }
    }
}
