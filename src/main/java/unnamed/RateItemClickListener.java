package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.product.ProductRateList;

/**
 * A tap on the "more" footer asks for the next page, unless a page is still loading.
 */
public class RateItemClickListener implements AdapterView.OnItemClickListener {

    private final ProductRateList activity;

    public RateItemClickListener(ProductRateList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != ProductRateList.getMoreFooterView(activity) || ProductRateList.isLoading(activity)) {
            return;
        }
        ProductRateList.setLoading(activity, true);
        ProductRateList.callLoadRates(activity, ProductRateList.getItemId(activity),
                ProductRateList.getItemOffset(activity), activity.pageSize);
    }
}
