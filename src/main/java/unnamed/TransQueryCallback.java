/*
 * Handles a trade-page answer on the single-project screen. It hides the loading indicator, then
 * sends a nonzero ret to the same failure handling as a network error; otherwise it hides the
 * error layout and hands the page to handleQuery.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransDetail;

/**
 * A page of the project's trades: added to the list (a refusal is handled as an error).
 */
public class TransQueryCallback implements Response.Listener<SpecifiedConsumeFinanceProjectTradeQuery> {
    private final ConsumeFinanceTransDetail detail;

    public TransQueryCallback(ConsumeFinanceTransDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(SpecifiedConsumeFinanceProjectTradeQuery query) {
        ConsumeFinanceTransDetail.hideLoadingFrom(detail);
        if (query.ret != 0) {
            // Sharing failed() makes a refusal look the same to the user as a network failure.
            TransQueryErrorCallback.failed(detail);
            return;
        }
        // Hidden before handling, so after an earlier failure the error view goes away once a page
        // succeeds.
        ConsumeFinanceTransDetail.getExceptionLayout(detail).setVisibility(android.view.View.GONE);
        ConsumeFinanceTransDetail.handleQuery(detail, query);
    }
}
