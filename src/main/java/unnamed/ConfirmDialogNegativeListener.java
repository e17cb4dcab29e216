package unnamed;

import android.view.View;

import com.baidu.finance.product.ProductDetailActivity;

/**
 * Closes the detail page's two-button tip; the purchase stops here.
 */
public class ConfirmDialogNegativeListener implements View.OnClickListener {

    private final ProductDetailActivity activity;

    public ConfirmDialogNegativeListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.twoButtonDialogBuilder.dismiss();
    }
}
