/*
 * Click handler that hands sharing of the product page entirely to ProductFragment.onShareClick.
 * It keeps no state beyond the fragment it was built with.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.product.ProductFragment;

/**
 * Shares the page's product.
 */
public class ShareButtonClickListener implements View.OnClickListener {

    private final ProductFragment fragment;

    public ShareButtonClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProductFragment.onShareClick(fragment);
    }
}
