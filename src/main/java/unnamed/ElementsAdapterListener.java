package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;

/**
 * When the last exclusive good shows and more remain (the footer is there), the next page is
 * loaded, once for each length of the list.
 */
public class ElementsAdapterListener implements ElementsAdapter.Listener {
    private final CrowdFundingProductElementsActivity activity;
    private int requestedAt = -1;

    public ElementsAdapterListener(CrowdFundingProductElementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastRowShown(int count) {
        if (count > requestedAt && CrowdFundingProductElementsActivity.getListView(activity).getFooterViewsCount() > 0) {
            requestedAt = count;
            CrowdFundingProductElementsActivity.getMoreLoadingImage(activity).setVisibility(View.VISIBLE);
            CrowdFundingProductElementsActivity.loadPageFor(activity,
                    CrowdFundingProductElementsActivity.getCurrentPage(activity) + 1, 10);
        }
    }
}
