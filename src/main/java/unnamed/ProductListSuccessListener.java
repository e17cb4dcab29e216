/*
 * Stores the whole rate list of a rate query's reply on the fragment. It then takes the first
 * entry whose item_id matches the fragment's item, fills the seven-day rate and per-ten-thousand
 * income from it and marks the rates loaded. A missing view, a null reply, a nonzero ret or a null
 * ret_info ends it before anything is stored.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.ui.product.ProductFragment;

import java.math.BigDecimal;

/**
 * The rates arrived for a page that had none: they are shared with the other pages, and this
 * page's seven-day rate and per-ten-thousand income are shown.
 */
public class ProductListSuccessListener implements Response.Listener<ProductRateQuery> {

    private final ProductFragment fragment;

    public ProductListSuccessListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ProductRateQuery response) {
        // A fragment whose getView() is null has no text views to fill, so the reply is dropped
        // before the shared list is set.
        if (fragment.getView() == null || response == null || response.ret != 0 || response.ret_info == null) {
            return;
        }
        ProductFragment.setRateInfoList(fragment, response.ret_info);
        String itemId = ProductFragment.getItemId(fragment);
        for (ProductRateQuery.RateInfo info : response.ret_info) {
            // With itemId null no entry matches, and only the shared list is stored; the break
            // below makes the first match the only one used.
            if (info == null || itemId == null || !itemId.equals(info.item_id)) {
                continue;
            }
            double sevenRate = MoneyUtils.parseDouble(info.yield_seven_days);
            // A literal "0" or a parsed -1 shows "--", and then the seven-day rate is not stored
            // and the calculate button's visibility is left as it was.
            if ("0".equals(info.yield_seven_days) || sevenRate == -1) {
                ProductFragment.getSevenDayRateText(fragment).setText("--");
            } else {
                // new BigDecimal(double) keeps the binary value exactly, so it is rounded half-up
                // to three places: a rate of 3.2 shows as 3.200.
                ProductFragment.getSevenDayRateText(fragment).setText(
                        new BigDecimal(sevenRate).setScale(3, BigDecimal.ROUND_HALF_UP).toString());
                ProductFragment.setSevenDayRate(fragment, sevenRate);
                ProductFragment.getCalculateButton(fragment).setVisibility(View.VISIBLE);
            }
            double tenThousand = MoneyUtils.parseDouble(info.yield_ten_thousands);
            // Zero or -1 shows "--"; any other value goes through MoneyUtils.formatAmount.
            ProductFragment.getTenThousandIncomeText(fragment).setText(
                    MoneyUtils.isZero(tenThousand) || tenThousand == -1 ? "--" : MoneyUtils.formatAmount(tenThousand));
            // Set only when a matching entry was found, so a reply without this item leaves the
            // flag as it was.
            ProductFragment.setRateLoaded(fragment, true);
            break;
        }
    }
}
