/*
 * Click handler for the detail page's single-button tip. It dismisses oneButtonDialogBuilder, the
 * field the page keeps for that tip, and does nothing else.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.product.ProductDetailActivity;

/**
 * Closes the detail page's tip.
 */
public class TipDialogListener implements View.OnClickListener {

    private final ProductDetailActivity activity;

    public TipDialogListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.oneButtonDialogBuilder.dismiss();
    }
}
