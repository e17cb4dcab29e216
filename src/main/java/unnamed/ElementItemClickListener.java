/*
 * Opens the tapped good's detail_url in WebViewWithoutTitleActivity. The listener serves both the
 * project detail list and the full goods list, and each constructor keeps its activity as the
 * context that starts the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.CrowdFinancingYieldlInfo;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;
import com.baidu.finance.product.v2.WebViewWithoutTitleActivity;

/**
 * A tapped exclusive good opens its page in the web screen without title.
 */
public class ElementItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    /**
     * The extra context is not kept. The detail activity itself starts the page.
     */
    public ElementItemClickListener(CrowdFundingProductDetailActivity activity, Context context) {
        this.activity = activity;
    }

    public ElementItemClickListener(CrowdFundingProductElementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter, not by index. A footer row, which gives null, or any
        // row that is not an ElementInfo fails the instanceof test below.
        Object item = parent.getItemAtPosition(position);
        // A good whose detail_url is null or empty is ignored.
        if (item instanceof CrowdFinancingYieldlInfo.ElementInfo
                && !TextUtils.isEmpty(((CrowdFinancingYieldlInfo.ElementInfo) item).detail_url)) {
            WebViewWithoutTitleActivity.start(activity, ((CrowdFinancingYieldlInfo.ElementInfo) item).detail_url);
        }
    }
}
