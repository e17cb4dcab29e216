/*
 * Reports a failed request for the crowd list to the fragment as a null list, the same value
 * CrowdListListener passes for an answer that carries an error, so both cases end in one path.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * No crowdfunding projects for {@link BaiduFinanceFragment}: its crowd entry hides.
 */
public class CrowdListErrorListener implements Response.ErrorListener {

    private final BaiduFinanceFragment fragment;

    public CrowdListErrorListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BaiduFinanceFragment.onCrowdList(fragment, null);
    }
}
