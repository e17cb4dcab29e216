/*
 * Fills the product page from the detail answer and stores its summary for sharing. Nothing
 * happens when the fragment has no view, the answer is null, ret is nonzero or ret_info is
 * missing.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ProductDetail;
import com.baidu.finance.ui.product.ProductFragment;

/**
 * The product's detail fills the page; its summary is what a share says.
 */
public class DetailSuccessListener implements Response.Listener<ProductDetail> {

    private final ProductFragment fragment;

    public DetailSuccessListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ProductDetail response) {
        if (fragment.getView() == null || response == null || response.ret != 0 || response.ret_info == null) {
            return;
        }
        // The summary is stored before the detail is set on the page.
        ProductFragment.setShareSummary(fragment, response.ret_info.summary);
        ProductFragment.setDetailInfo(fragment, response.ret_info);
    }
}
