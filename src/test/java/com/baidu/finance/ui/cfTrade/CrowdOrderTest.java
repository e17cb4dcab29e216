/*
 * Walks a reward-package order through four screens, backed by the in-process FinanceServer store.
 * CfProductGetOrder creates the order, OrderConfirm attaches contact and address, OrderPay charges
 * it with the pay password, and ResultOfCrowdBuyActivity reports the outcome. Each screen is built
 * from the intent the previous one started. The user's store record is held as a live JsonObject,
 * so fields seeded before a screen opens and order fields read after a click go through the same
 * object. Replies arrive asynchronously, so waitFor polls until a screen has reacted.
 */
package com.baidu.finance.ui.cfTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylara.finance.AppServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import finance.server.FinanceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Ordering a reward package: the order, its contact and delivery address, its payment and result.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdOrderTest {

    /**
     * The signed-in user's record in the store. Tests add fields to it and read back the orders
     * the screens write into it.
     */
    private JsonObject user;

    @Before
    public void signIn() {
        AppServer.login("alice");
        user = FinanceServer.store().user("legacy_crowdfunding", "alice");
    }

    /**
     * Polls up to 100 times. Each pass advances the main looper by 100 ms of virtual time and
     * sleeps 10 ms of real time so background work can post its result. The final assert fails the
     * test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The extras a tapped package of the project's detail starts the order with. */
    private static Intent packageOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CfProductGetOrder.class);
        intent.putExtra("project_name", "手作陶瓷茶具众筹");
        intent.putExtra("project_code", "CF1001");
        intent.putExtra("package_name", "典藏套餐");
        intent.putExtra("package_desc", "茶壶一把、茶杯六只、茶盘一个");
        // Amounts are in fen. 59900 is 599.00 yuan per package and the fee of 1000 is 10.00 yuan.
        // Three packages remain, but one order may take at most 2.
        intent.putExtra("package_price", "59900");
        intent.putExtra("package_remain_num", "3");
        intent.putExtra("package_single_limit", "2");
        intent.putExtra("package_fee", "1000");
        intent.putExtra("package_code", "P2");
        intent.putExtra("package_type", "1");
        intent.putExtra("need_mobile", "1");
        intent.putExtra("need_address", "1");
        return intent;
    }

    @Test
    public void packageIsOrderedWithTheUsersContactAndAddressAndPaid() throws Exception {
        user.add("contact", new JsonParser().parse("{\"name\":\"alice\",\"mobile\":\"13800001111\",\"email\":\"\"}"));
        user.add("addresses", new JsonParser().parse("[{\"address_id\":\"A1\",\"name\":\"张三\","
                + "\"mobile\":\"13800001111\",\"zip_code\":\"518000\",\"area_code\":\"440305\","
                + "\"address\":\"科技园一路1号\",\"is_default\":\"1\"}]"));
        CfProductGetOrder order = Robolectric.buildActivity(CfProductGetOrder.class, packageOrder()).setup().get();
        ((EditText) order.findViewById(R.id.cf_pay_num_value)).setText("2");
        order.findViewById(R.id.buy_btn).performClick();
        // Buying goes to the server, so the test waits until the next screen has been started
        // instead of checking right after the click.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);

        JsonObject stored = user.getAsJsonArray("cf_orders").get(0).getAsJsonObject();
        assertEquals(2, stored.get("counts").getAsInt());
        // 2 × 59900 + 1000 = 120800 fen: the price scales with the count, and the fee is added
        // once.
        assertEquals(120800, stored.get("amount").getAsLong());
        Intent confirmIntent = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderConfirm.class.getName(), confirmIntent.getComponent().getClassName());
        assertEquals(stored.get("order_id").getAsString(), confirmIntent.getStringExtra("ORDER_ID"));

        OrderConfirm confirm = Robolectric.buildActivity(OrderConfirm.class, confirmIntent).setup().get();
        TextView receiver = confirm.findViewById(R.id.reveiver_name);
        // The receiver name comes from the seeded default address, which the confirm screen loads
        // after it opens.
        waitFor(() -> "张三".equals(receiver.getText().toString()));
        assertEquals("alice", ((TextView) confirm.findViewById(R.id.contacts_name)).getText().toString());
        confirm.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Tapping pay on the confirm screen copies the address text and the mobile number into the
        // stored order before the pay screen starts.
        assertEquals("科技园一路1号", stored.get("consignee_address").getAsString());
        assertEquals("13800001111", stored.get("buyer_mobile").getAsString());

        Intent payIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderPay.class.getName(), payIntent.getComponent().getClassName());
        OrderPay pay = Robolectric.buildActivity(OrderPay.class, payIntent).setup().get();
        TextView bank = pay.findViewById(R.id.finance_bank_name);
        // The bank name appears once the pay screen has loaded the user's default card.
        waitFor(() -> "招商银行".equals(bank.getText().toString()));
        ((EditText) pay.findViewById(R.id.bfb_password)).setText("12 34 56");
        // The spaces are removed as the text is set, so the field holds six digits and the button
        // is enabled.
        assertEquals("123456", ((EditText) pay.findViewById(R.id.bfb_password)).getText().toString());
        assertTrue(pay.findViewById(R.id.buy_btn).isEnabled());
        pay.findViewById(R.id.buy_btn).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("3", stored.get("order_status").getAsString());
        assertEquals("招商银行", stored.get("pay_channel").getAsString());

        Intent resultIntent = shadowOf(pay).getNextStartedActivity();
        assertEquals(ResultOfCrowdBuyActivity.class.getName(), resultIntent.getComponent().getClassName());
        ResultOfCrowdBuyActivity result = Robolectric.buildActivity(ResultOfCrowdBuyActivity.class, resultIntent).setup().get();
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.crowd_result_of_buy_text)).getText().toString());
        assertEquals(stored.get("pay_time").getAsString(),
                ((TextView) result.findViewById(R.id.crowd_result_of_buy_time)).getText().toString());
        result.findViewById(R.id.buy_btn).performClick();
        assertEquals(16, shadowOf(result).getResultCode());
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        // Seeds an unpaid order (status "1") directly, so the pay screen can be opened without
        // going through the order and confirm screens.
        user.add("cf_orders", new JsonParser().parse("[{\"order_id\":\"CF1\",\"project_code\":\"CF1001\","
                + "\"package_code\":\"P2\",\"counts\":1,\"amount\":60900,\"order_status\":\"1\",\"status_desc\":\"待支付\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPay.class)
                .putExtra("ORDER_ID", "CF1").putExtra("PROJECT_CODE", "CF1001").putExtra("PROJECT_NAME", "手作陶瓷茶具众筹");
        OrderPay pay = Robolectric.buildActivity(OrderPay.class, intent).setup().get();
        waitFor(() -> "招商银行".equals(((TextView) pay.findViewById(R.id.finance_bank_name)).getText().toString()));
        ((EditText) pay.findViewById(R.id.bfb_password)).setText("111999");
        pay.findViewById(R.id.buy_btn).performClick();
        // The refusal appears only as a toast, unlike the password the first test pays with. The
        // order keeps status "1", and the button is enabled again for another try.
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", user.getAsJsonArray("cf_orders").get(0).getAsJsonObject().get("order_status").getAsString());
        assertTrue(pay.findViewById(R.id.buy_btn).isEnabled());
    }

    @Test
    public void spacesPastedIntoThePayPasswordAreTakenOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPay.class)
                .putExtra("ORDER_ID", "CF1").putExtra("PROJECT_CODE", "CF1001").putExtra("PROJECT_NAME", "手作陶瓷茶具众筹");
        OrderPay pay = Robolectric.buildActivity(OrderPay.class, intent).setup().get();
        EditText password = pay.findViewById(R.id.bfb_password);
        // Appending, rather than calling setText, checks space removal on the edit path a paste
        // takes. No server reply is involved, so there is no waitFor.
        password.getText().append("11 19 99");
        assertEquals("111999", password.getText().toString());
    }

    @Test
    public void moreThanThePackageAllowsIsRefused() {
        CfProductGetOrder order = Robolectric.buildActivity(CfProductGetOrder.class, packageOrder()).setup().get();
        ((EditText) order.findViewById(R.id.cf_pay_num_value)).setText("3");
        order.findViewById(R.id.buy_btn).performClick();
        // Three does not exceed the 3 remaining, only the per-order limit of 2, so the refusal
        // comes from that limit.
        assertEquals("请输入正确的套餐购买数量", ShadowToast.getTextOfLatestToast());
        // Reading the user from the store again shows that no order was created.
        assertFalse(FinanceServer.store().user("legacy_crowdfunding", "alice").has("cf_orders"));
    }

    @Test
    public void amountsFollowTheCountAndTheFeeIsAddedOnce() {
        CfProductGetOrder order = Robolectric.buildActivity(CfProductGetOrder.class, packageOrder()).setup().get();
        ((EditText) order.findViewById(R.id.cf_pay_num_value)).setText("2");
        // With a count of 2, the packages cost 2 × 599.00 = 1198.00, and the 10.00 fee added once
        // gives 1208.00.
        assertEquals("1198.00", ((TextView) order.findViewById(R.id.cf_pay_amount)).getText().toString());
        assertEquals("1208.00", ((TextView) order.findViewById(R.id.cf_order_total_amount)).getText().toString());
        order.findViewById(R.id.cf_pay_num_increase).performClick();
        // Increasing past the per-order limit of 2 leaves the count at 2.
        assertEquals("2", ((EditText) order.findViewById(R.id.cf_pay_num_value)).getText().toString());
    }
}
