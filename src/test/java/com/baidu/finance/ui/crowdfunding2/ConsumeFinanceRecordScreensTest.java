/*
 * Covers the consumer-finance record screens. Single trade and goods records are built from a
 * parcelled ConsumeFinanceTransDetailInfo; the tests also cover the pay result screen, a project's
 * paged trade list, the all-projects list with its interest and trade tabs, and the redemption
 * result. The last three read trades that paidInto writes into the signed-in user's store record,
 * so they use waitFor until the screens have loaded them. Amounts travel in fen and are shown in
 * yuan, and the redemption total adds the compensation on top of the principal.
 */
package com.baidu.finance.ui.crowdfunding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsumeFinanceRecordScreensTest {

    /**
     * Fixes the order id, status text and names, so each test varies only the status code and the
     * amount.
     */
    private static SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo trade(String status, String amount) {
        SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo info =
                new SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo();
        info.order_id = "XF1";
        info.status = status;
        info.status_desc = "支付成功";
        info.amount = amount;
        info.project_name = "电影季消费理财";
        info.goods_name = "双人电影票";
        return info;
    }

    @Test
    public void tradeRecordShowsItsStateAndTheAmountInYuan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeFinanceTransactionRecordActivity2.class);
        intent.putExtra("transDetailInfo", trade("32", "15000"));
        ConsumeFinanceTransactionRecordActivity2 activity =
                Robolectric.buildActivity(ConsumeFinanceTransactionRecordActivity2.class, intent).setup().get();

        // 32 shows its own text instead of status_desc; the amount is in fen
        assertEquals("退款中", ((TextView) activity.findViewById(R.id.trans_status)).getText().toString());
        // 15000 fen / 100 = 150.00, shown with the yuan sign and two decimals.
        assertEquals("￥150.00", ((TextView) activity.findViewById(R.id.trans_amount_text_value)).getText().toString());
    }

    @Test
    public void goodsRecordListsItsDeliveryMemoWithDividersAndHidesABrokenOne() {
        SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo info = trade("3", "5900");
        info.delivery_address = new SpecifiedConsumeFinanceProjectTradeQuery.DeliveryAddress();
        // Three key-value pairs in the memo become three rows.
        info.delivery_address.delivery_memo = "{\"快递\":\"顺丰\",\"单号\":\"SF001\",\"状态\":\"已签收\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeFinanceInterestRecordActivity2.class);
        intent.putExtra("transDetailInfo", info);
        ConsumeFinanceInterestRecordActivity2 activity =
                Robolectric.buildActivity(ConsumeFinanceInterestRecordActivity2.class, intent).setup().get();
        ViewGroup rows = activity.findViewById(R.id.extra_detail_layout);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // row, divider, row, divider, row
        assertEquals(5, rows.getChildCount());
        assertEquals("双人电影票", ((TextView) activity.findViewById(R.id.goods_name_text_value)).getText().toString());

        // A memo that is not JSON hides the whole section instead of failing. The edited info is
        // put into the intent again before a second activity is built.
        info.delivery_address.delivery_memo = "not json";
        intent.putExtra("transDetailInfo", info);
        activity = Robolectric.buildActivity(ConsumeFinanceInterestRecordActivity2.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.extra_detail_layout).getVisibility());
    }

    @Test
    public void paidProjectWithGoodsOffersTheGoodsAndAFailedOneItsMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class);
        intent.putExtra("project_code", "XF2001");
        intent.putExtra("project_name", "电影季消费理财");
        intent.putExtra("element_count", "4");
        // pay_result "0" is read as success. Further down, "1" is read as failure, and
        // pay_result_msg is then shown as it is.
        intent.putExtra("pay_result", "0");
        intent.putExtra("amount", "30000");
        PayResultActivity paid = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.result_sign)).getText().toString());
        Button button = paid.findViewById(R.id.buy_btn);
        // With goods elements present, the button offers the project's discounted goods and opens
        // the elements screen keyed by productCode.
        assertEquals("查看专享折扣商品", button.getText().toString());
        button.performClick();
        Intent started = shadowOf(paid).getNextStartedActivity();
        assertEquals(CrowdFundingProductElementsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("XF2001", started.getStringExtra("productCode"));

        // The same intent is reused and only the result fields change, so the project extras carry
        // over.
        intent.putExtra("pay_result", "1");
        intent.putExtra("pay_result_msg", "余额不足");
        PayResultActivity failed = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.result_sign)).getText().toString());
        assertEquals("余额不足", ((TextView) failed.findViewById(R.id.result_text)).getText().toString());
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

    /** Gives the signed-in user payments into XF2001 (amounts in fen) and the project they are in. */
    private static PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo paidInto(int trades) {
        AppServer.login("alice");
        JsonArray list = new JsonArray();
        // Trade i gets order XF<i> and an amount of 10000·i fen, so XF1 is 100.00 yuan and XF12 is
        // 1200.00 yuan.
        for (int i = 1; i <= trades; i++) {
            JsonObject trade = new JsonObject();
            trade.addProperty("order_id", "XF" + i);
            trade.addProperty("project_code", "XF2001");
            trade.addProperty("project_name", "电影季消费理财");
            trade.addProperty("trans_type_desc", "申购");
            // i % 9 + 1 keeps the day digit between 1 and 9, so the zero-padded string stays well
            // formed for any count. Days repeat once there are more than 9 trades.
            trade.addProperty("create_time", "2026-01-0" + (i % 9 + 1) + " 10:00:00");
            trade.addProperty("pay_time", "2026-01-0" + (i % 9 + 1) + " 10:00:00");
            trade.addProperty("amount", String.valueOf(10000 * i));
            trade.addProperty("status", "3");
            trade.addProperty("status_desc", "支付成功");
            trade.addProperty("pay_channel", "招商银行尾号5678");
            list.add(trade);
        }
        // add replaces any trades list the record already had, so each call starts from exactly
        // these trades.
        FinanceServer.store().user("legacy_crowdfunding", "alice").add("trades", list);
        PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo project = new PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo();
        project.project_code = "XF2001";
        project.project_name = "电影季消费理财";
        project.project_status = "1";
        project.supported_amount = "30000";
        // Compensation is in fen: 443 is shown as 4.43 yuan.
        project.compensation = "443";
        project.element_count = "4";
        return project;
    }

    @Test
    public void projectsTradesLoadPageByPageFromTheFooter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeFinanceTransDetail.class);
        intent.putExtra("project_info", paidInto(12));
        ConsumeFinanceTransDetail activity = Robolectric.buildActivity(ConsumeFinanceTransDetail.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.trans_list);
        // the asset header, ten trades (newest first) and the footer
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("至今预期补偿：4.43元", ((TextView) activity.findViewById(R.id.expected_compensation)).getText().toString());
        // Position 0 is the asset header, so position 1 holds the newest trade, XF12.
        assertEquals("XF12", ((SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo) list.getItemAtPosition(1)).order_id);

        // Position 11 is the footer, after the header at 0 and trades at 1–10. Clicking it fetches
        // the remaining 2 trades, which gives the header plus 12 trades = 13, and the footer is
        // removed because nothing is left.
        list.getAdapter().getView(11, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void allProjectsInterestTabOpensTheProjectWithItsCompensations() throws Exception {
        ArrayList<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> projects =
                new ArrayList<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo>();
        projects.add(paidInto(2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeFinanceAllProjectInterestTransDetail.class);
        intent.putParcelableArrayListExtra("purchased_product_list", projects);
        ConsumeFinanceAllProjectInterestTransDetail activity =
                Robolectric.buildActivity(ConsumeFinanceAllProjectInterestTransDetail.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandable_list);
        // The two seeded trades give two interest rows under group 0, the only project.
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        // 10000 fen at 6% a year for 90 days
        assertEquals("147", ((com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo)
                list.getExpandableListAdapter().getChild(0, 0)).amount);

        // The right button switches to the trade tab. The wait holds until group 0's two children
        // are trade records instead of interest records.
        activity.findViewById(R.id.right_btn).performClick();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2
                && list.getExpandableListAdapter().getChild(0, 0) instanceof SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo);
    }

    @Test
    public void redemptionShowsTheTradesAmountAndCompensation() throws Exception {
        // Seeds one trade, XF1 for 10000 fen. The returned project info is not needed on this
        // screen.
        paidInto(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdFundingRedeemResultActivity.class);
        intent.putExtra("transIdExt", "XF1");
        CrowdFundingRedeemResultActivity activity =
                Robolectric.buildActivity(CrowdFundingRedeemResultActivity.class, intent).setup().get();
        // The total view is null-checked while the trade loads. ￥101.47 is the 100.00 principal
        // plus 1.47 yuan, the 147 fen of interest that the previous test expects for 10000 fen.
        waitFor(() -> activity.findViewById(R.id.total_amount) != null
                && "￥101.47".equals(((TextView) activity.findViewById(R.id.total_amount)).getText().toString()));
        assertEquals("回款处理中", ((TextView) activity.findViewById(R.id.result_status)).getText().toString());
        // The stored pay_channel 招商银行尾号5678 is shown on this screen with 卡 inserted before 尾号.
        assertEquals("招商银行卡尾号5678", ((TextView) activity.findViewById(R.id.bank_info)).getText().toString());
    }
}

