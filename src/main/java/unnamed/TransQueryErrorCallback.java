/*
 * Handles a failed trade-page request on the single-project screen. failed() is also called by
 * TransQueryCallback for refusals. It stops the footer's loading animation and hides its image. It
 * then shows either the full error layout or a re-enabled "load more" footer, depending on whether
 * any trades are shown.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransDetail;

/**
 * A page of trades failed: with none shown the retry view, else the footer may be tapped again.
 */
public class TransQueryErrorCallback implements Response.ErrorListener {
    private final ConsumeFinanceTransDetail detail;

    public TransQueryErrorCallback(ConsumeFinanceTransDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ConsumeFinanceTransDetail.hideLoadingFrom(detail);
        failed(detail);
    }

    static void failed(ConsumeFinanceTransDetail detail) {
        ConsumeFinanceTransDetail.getLoadingAnimation(detail).stop();
        ConsumeFinanceTransDetail.getLoadingImage(detail).setVisibility(View.GONE);
        // With no trades there is nothing to page on from, so the exception layout shows.
        // Otherwise the rows stay, and the footer text and click are restored so the page can be
        // asked for again.
        if (ConsumeFinanceTransDetail.getTransDetails(detail).isEmpty()) {
            ConsumeFinanceTransDetail.getExceptionLayout(detail).setVisibility(View.VISIBLE);
        } else {
            ConsumeFinanceTransDetail.getMoreText(detail).setText(R.string.load_more_licai_products);
            ConsumeFinanceTransDetail.getMoreView(detail).setEnabled(true);
        }
    }
}
