/*
 * Passes a page of products, with the page number it was requested for, to the fragment's
 * onProductPage. A null reply, a nonzero ret or a missing ret_info is ignored.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * A page of products for {@link BaiduFinanceFragment}: their ids, whose thumbnails it then loads.
 */
public class ProductPageListener implements Response.Listener<AllProduct> {

    private final BaiduFinanceFragment fragment;
    /**
     * Handed back unchanged with the page's results.
     */
    private final int page;

    public ProductPageListener(BaiduFinanceFragment fragment, int page, int pageNumber) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(AllProduct response) {
        if (response != null && response.ret == 0 && response.ret_info != null) {
            BaiduFinanceFragment.onProductPage(fragment, page, response.ret_info);
        }
    }
}
