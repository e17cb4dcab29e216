package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.BondCardById;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * The banks each product accepts; the buy page keeps them unless its own product's cards came
 * first.
 */
public class BankListListener implements Response.Listener<BondCardById> {

    private final FinanceBuyActivity activity;

    public BankListListener(FinanceBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BondCardById response) {
        if (response != null && response.ret == 0 && FinanceBuyActivity.getBankListItems(activity) == null) {
            FinanceBuyActivity.setBankListItems(activity, response.item_bank_list);
        }
    }
}
