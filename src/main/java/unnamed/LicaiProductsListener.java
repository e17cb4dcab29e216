package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * The licai products of {@link BaiduFinanceFragment}: its licai list, or the retry layout for an
 * answer that carries an error.
 */
public class LicaiProductsListener implements Response.Listener<AllProduct> {

    private final BaiduFinanceFragment fragment;

    public LicaiProductsListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(AllProduct response) {
        if (response != null && response.ret == 0 && response.ret_info != null) {
            BaiduFinanceFragment.onLicaiProducts(fragment, response.ret_info);
        } else {
            BaiduFinanceFragment.onProductsFailed(fragment);
        }
    }
}
