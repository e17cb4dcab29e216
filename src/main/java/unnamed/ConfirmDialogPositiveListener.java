package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.auth.AuthActivity;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * The detail page's two-button tip: certify (1, request 85) or bind a card (2, request 86), after
 * which the insurance check runs again; for the other tips (3, 4, 5) the check is tried again at
 * once.
 */
public class ConfirmDialogPositiveListener implements View.OnClickListener {

    private final ProductDetailActivity activity;
    private final int value;

    public ConfirmDialogPositiveListener(ProductDetailActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        activity.twoButtonDialogBuilder.dismiss();
        if (value == 1 || value == 2) {
            Intent intent = new Intent(activity, value == 1 ? AuthActivity.class : BondCardActivity.class);
            intent.putExtra("item_id", activity.itemId);
            activity.startActivityForResult(intent, value == 1 ? 85 : 86);
        } else {
            activity.checkInsuranceCondition();
        }
    }
}
