/*
 * When the answer has ret 0 and at least one income row, the product's total-income view is
 * animated to that first row's total_sp_income_amount, provided it is numeric. Any other answer
 * leaves the view as it was.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.IncomeDetail;
import com.baidu.finance.ui.mine.ProductInterestInfo;
import com.baidu.finance.widget.ValueAnimationTextView;

/**
 * The income answer of {@link ProductInterestInfo}: the product's total income becomes the one of
 * its latest income record.
 */
public class InterestDetailListener implements Response.Listener<IncomeDetail> {

    private final ProductInterestInfo activity;

    public InterestDetailListener(ProductInterestInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(IncomeDetail response) {
        if (response != null && response.ret == 0 && response.ret_info != null
                && response.ret_info.arr_sql_rows != null && !response.ret_info.arr_sql_rows.isEmpty()) {
            String total = response.ret_info.arr_sql_rows.get(0).total_sp_income_amount;
            // The value is divided by 100 before display, so "12345" animates to 123.45; a
            // non-numeric value is skipped rather than parsed.
            if (MoneyUtils.isNumeric(total)) {
                ((ValueAnimationTextView) activity.findViewById(R.id.product_total_interest))
                        .setAnimationValue(MoneyUtils.parseDouble(total) / 100.0, 100, 1000, null);
            }
        }
    }
}
