/*
 * Walks a redemption through its two screens for product 1, starting from the holding kept in the
 * LegacyTradeUser record. The first screen takes the amount and starts the second. The second
 * takes the password and, once the server answers, reduces the stored holding and starts the
 * result page, whose order link opens the transaction records. A second test checks that an amount
 * above the holding disables the next step without any click.
 */
package com.baidu.finance.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.ui.mine.TransactionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The redemption in two steps: the amount from a holding, then the card, area and password. */
@RunWith(RobolectricTestRunner.class)
public class RedeemStepsTest {

    /**
     * Reads a TextView's current text as a String; a ClassCastException results if the id is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Holdings are kept per product and then per key "1001" as a long in hundredths: the 15,000.00
     * shown on screen is 1500000 here.
     */
    private static long held() {
        return LegacyTradeUser.user().getAsJsonObject("holdings").getAsJsonObject("1").get("1001").getAsLong();
    }

    private static FinanceSellActivity1 firstStep(Application app) throws Exception {
        LegacyTradeUser.login();
        Intent intent = new Intent(app, FinanceSellActivity1.class)
                .putExtra("item_id", "1")
                .putExtra("item_name", "活期理财");
        FinanceSellActivity1 step = Robolectric.buildActivity(FinanceSellActivity1.class, intent).setup().get();
        // the holding of product 1: 15,000.00 can be redeemed
        AppServer.waitUntil(() -> text(step, R.id.how_much_money_has).contains("15,000.00"));
        assertEquals("工商银行", ((TextView) step.findViewById(R.id.paying_bank_card_layout)
                .findViewById(R.id.finance_bank_name)).getText().toString());
        return step;
    }

    @Test
    public void anAmountThenTheCardAndPasswordRedeemFromTheHolding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FinanceSellActivity1 first = firstStep(app);
        ((EditText) first.findViewById(R.id.how_much_withdraw_amount)).setText("5000");
        first.findViewById(R.id.buy_btn).performClick();

        // Here the second step's Intent is taken straight from the first activity's shadow.
        Intent second = shadowOf(first).getNextStartedActivity();
        assertEquals(FinanceSellActivity2.class.getName(), second.getComponent().getClassName());
        FinanceSellActivity2 step = Robolectric.buildActivity(FinanceSellActivity2.class, second).setup().get();
        // the card the money goes back to, with its bank's area
        AppServer.waitUntil(() -> "北京 北京".equals(text(step, R.id.bank_location_province_city)));
        assertEquals("工商银行", ((TextView) step.findViewById(R.id.beneficiary_bank_layout)
                .findViewById(R.id.finance_bank_name)).getText().toString());
        ((EditText) step.findViewById(R.id.bfb_password)).setText("123456");
        step.findViewById(R.id.buy_btn).performClick();

        // 1500000 held minus 5000.00 redeemed (500000) leaves 1000000.
        AppServer.waitUntil(() -> held() == 1000000);
        assertEquals(1000000, held());
        Intent started = AppServer.nextStarted();
        assertEquals(ResultOfSellTradeActiviy.class.getName(), started.getComponent().getClassName());
        // The result page gets the amount already formatted with two decimals and the unit, not as
        // a number.
        assertEquals("5000.00元", started.getStringExtra("howMuchToSell"));

        ResultOfSellTradeActiviy result = Robolectric.buildActivity(ResultOfSellTradeActiviy.class, started).setup().get();
        // the redemption's state from the store: done, with the amount
        assertEquals("赎回金额 5000.00元", text(result, R.id.result_of_sell_trade_text));
        // its order link opens the product's records
        result.findViewById(R.id.sell_check_order_detail).performClick();
        Intent records = shadowOf(result).getNextStartedActivity();
        assertEquals(TransactionRecord.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("item_id"));
    }

    @Test
    public void moreThanTheHoldingKeepsTheNextStepOff() throws Exception {
        FinanceSellActivity1 first = firstStep(RuntimeEnvironment.getApplication());
        ((EditText) first.findViewById(R.id.how_much_withdraw_amount)).setText("20000");
        assertFalse(first.findViewById(R.id.buy_btn).isEnabled());
        assertEquals("最多可赎回15000.0元", text(first, R.id.finance_withdraw_notice));
    }
}
