package com.baidu.finance.ui.crowdfunding2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsumeFinanceRecordScreensTest {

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
        assertEquals("￥150.00", ((TextView) activity.findViewById(R.id.trans_amount_text_value)).getText().toString());
    }

    @Test
    public void goodsRecordListsItsDeliveryMemoWithDividersAndHidesABrokenOne() {
        SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo info = trade("3", "5900");
        info.delivery_address = new SpecifiedConsumeFinanceProjectTradeQuery.DeliveryAddress();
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
        intent.putExtra("pay_result", "0");
        intent.putExtra("amount", "30000");
        PayResultActivity paid = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.result_sign)).getText().toString());
        Button button = paid.findViewById(R.id.buy_btn);
        assertEquals("查看专享折扣商品", button.getText().toString());
        button.performClick();
        Intent started = shadowOf(paid).getNextStartedActivity();
        assertEquals(CrowdFundingProductElementsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("XF2001", started.getStringExtra("productCode"));

        intent.putExtra("pay_result", "1");
        intent.putExtra("pay_result_msg", "余额不足");
        PayResultActivity failed = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.result_sign)).getText().toString());
        assertEquals("余额不足", ((TextView) failed.findViewById(R.id.result_text)).getText().toString());
    }
}
