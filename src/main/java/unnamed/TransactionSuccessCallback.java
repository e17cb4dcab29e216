package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.SpecifiedCrowdProjectTradeDetail;
import com.baidu.finance.ui.mine.crowd.CrowdInterestTransDetails;

/**
 * A page of a crowdfunding project's trades for {@link CrowdInterestTransDetails}, from the
 * offset it was asked at; an answer that carries an error shows its message.
 */
public class TransactionSuccessCallback implements Response.Listener<SpecifiedCrowdProjectTradeDetail> {

    private final CrowdInterestTransDetails activity;
    private final int offset;

    public TransactionSuccessCallback(CrowdInterestTransDetails activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onResponse(SpecifiedCrowdProjectTradeDetail response) {
        if (response.ret == 0) {
            CrowdInterestTransDetails.onTransactions(activity, offset, response);
        } else {
            CrowdInterestTransDetails.onTransactionsFailed(activity, response.ret_msg);
        }
    }
}
