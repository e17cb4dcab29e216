package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.BondCardById;
import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Whether the redemption may go out the same day through this product's channel: a channel card
 * list lets the quick arrival stay offered; none leaves next-day arrival.
 */
public class ChannelSuccessListener implements Response.Listener<BondCardById> {

    private final FinanceSellActivity2 activity;

    public ChannelSuccessListener(FinanceSellActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BondCardById response) {
        if (response == null || response.ret != 0 || response.item_bank_list == null
                || response.item_bank_list.isEmpty()) {
            FinanceSellActivity2.setServiceType(activity, "2");
        }
    }
}
