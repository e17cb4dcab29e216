/*
 * Volley success callback for one page of the goods list. Page 0 clears the shared element list
 * before appending, and later pages only append. The screen then redraws with the combined list.
 * The "load more" footer is added or removed by comparing the listed count with the server's
 * total_counts.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.CrowdFinancingYieldlInfo;
import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;

import java.util.List;

/**
 * A page of all exclusive goods: the first replaces the list, later ones add to it; the footer
 * stays while goods remain on the server.
 */
public class PageSuccessCallback implements Response.Listener<CrowdFinancingYieldlInfo> {
    private final CrowdFundingProductElementsActivity activity;
    private final int page;

    public PageSuccessCallback(CrowdFundingProductElementsActivity activity, int page, int pageSize) {
        this.activity = activity;
        // This is the page index that the request asked for. It becomes the screen's current page
        // only once this answer arrives.
        this.page = page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(CrowdFinancingYieldlInfo info) {
        CrowdFundingProductElementsActivity.hideProgressFor(activity);
        CrowdFundingProductElementsActivity.setShowProgressOnLoad(activity, false);
        CrowdFundingProductElementsActivity.setCurrentPage(activity, page);
        activity.findViewById(R.id.exception_layout).setVisibility(View.GONE);
        List<CrowdFinancingYieldlInfo.ElementInfo> elements = CrowdFundingProductElementsActivity.getElements(activity);
        // Page 0 is a fresh load. For example, after a refresh, 20 shown items are dropped before
        // the new 10 are added.
        if (page == 0) {
            elements.clear();
        }
        // A null element_list adds nothing, but the redraw and footer steps still run.
        if (info.element_list != null) {
            elements.addAll(info.element_list);
        }
        CrowdFundingProductElementsActivity.showElementsFor(activity, info, elements);

        ListView listView = CrowdFundingProductElementsActivity.getListView(activity);
        View moreItemView = CrowdFundingProductElementsActivity.getMoreItemView(activity);
        CrowdFundingProductElementsActivity.getMoreLoadingImage(activity).setVisibility(View.GONE);
        // Example: with total_counts 25 and 20 items listed, the footer stays with the "load more"
        // text. With 25 listed, the footer is removed.
        if (elements.size() < info.total_counts) {
            CrowdFundingProductElementsActivity.getMoreText(activity).setText(R.string.load_more_licai_products);
            // Adding only when the count is 0 keeps repeated pages from stacking footers. Passing
            // false makes the footer not selectable.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(moreItemView, null, false);
            }
        } else if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(moreItemView);
        }
    }
}
