package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AllCfProduct;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * The crowdfunding projects of {@link BaiduFinanceFragment}: its crowd list, or the retry layout
 * for an answer that carries an error.
 */
public class CrowdProductsListener implements Response.Listener<AllCfProduct> {

    private final BaiduFinanceFragment fragment;

    public CrowdProductsListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(AllCfProduct response) {
        if (response != null && response.ret == 0 && response.project_info_list != null) {
            BaiduFinanceFragment.onCrowdProducts(fragment, response.project_info_list);
        } else {
            BaiduFinanceFragment.onProductsFailed(fragment);
        }
    }
}
