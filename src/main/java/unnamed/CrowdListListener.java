package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.AllCfProduct;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * The first crowdfunding projects for {@link BaiduFinanceFragment}: its crowd entry shows while
 * there are any.
 */
public class CrowdListListener implements Response.Listener<AllCfProduct> {

    private final BaiduFinanceFragment fragment;

    public CrowdListListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(AllCfProduct response) {
        BaiduFinanceFragment.onCrowdList(fragment, response != null && response.ret == 0
                ? response.project_info_list : null);
    }
}
