/*
 * Handles the back button of ProductFragment. It finishes the hosting activity instead of removing
 * the fragment, so the whole screen closes.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.product.ProductFragment;

/**
 * Leaves the product pages.
 */
public class BackButtonClickListener implements View.OnClickListener {

    private final ProductFragment fragment;

    public BackButtonClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProductFragment.getHostActivity(fragment).finish();
    }
}
