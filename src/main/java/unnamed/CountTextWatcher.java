/*
 * Keeps an order's package count in step with its text field and redraws the pay and total amounts
 * from it. Of the three watcher methods only afterTextChanged acts: it parses and clamps the
 * count, stores it on the order, and then showAmounts reads count, price and fee back from the
 * order, so the count must be stored before the amounts are drawn.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.finance.ui.cfTrade.CfProductGetOrder;

/**
 * The package count typed in: kept as the order's count and the amounts follow it (price and fee
 * in fen, per package).
 */
public class CountTextWatcher implements TextWatcher {
    private final CfProductGetOrder order;

    public CountTextWatcher(CfProductGetOrder order) {
        this.order = order;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int count = MoneyUtils.parseInt(s.toString());
        // A negative count is stored as zero, so the pay amount never goes below zero.
        if (count < 0) {
            count = 0;
        }
        CfProductGetOrder.setCount(order, count);
        showAmounts(order);
    }

    static void showAmounts(CfProductGetOrder order) {
        int count = CfProductGetOrder.getCount(order);
        double price = MoneyUtils.parseDouble(CfProductGetOrder.getPackagePrice(order));
        double fee = MoneyUtils.parseDouble(CfProductGetOrder.getPackageFee(order));
        // Price is in fen: a price of 1250 with a count of 3 gives 3750 / 100 = 37.5 yuan.
        CfProductGetOrder.getPayAmountView(order).setText(MoneyUtils.formatMoney(price * count / 100.0));
        // The fee is added once to the whole product: with fee 200 the same order gives (3750 +
        // 200) / 100 = 39.5.
        CfProductGetOrder.getTotalAmountView(order).setText(MoneyUtils.formatMoney((price * count + fee) / 100.0));
    }
}
