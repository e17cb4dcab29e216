/*
 * Follows a product from the list through its info page to the income calculator, and separately
 * checks the calculator with an empty amount. The list and the rate arrive from the app server, so
 * the test waits on AppServer.waitUntil before each read. Started intents are taken from the
 * application's shadow, and each next screen is built from them as the click would start it.
 */
package com.baidu.finance.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.model.AllProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void aProductOfTheListOpensItsPageWhoseCalculatorUsesItsRate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        ListView products = list.findViewById(android.R.id.list);
        // The adapter fills from the server's answer, so its count is waited on before any item is
        // read.
        AppServer.waitUntil(() -> products.getAdapter().getCount() == 5);
        // the products of the server's data, in its order
        assertEquals("活期理财", ((AllProduct.ProductInfo) products.getAdapter().getItem(0)).item_name);
        assertEquals("季季盈", ((AllProduct.ProductInfo) products.getAdapter().getItem(4)).item_name);

        // The application's shadow records the start whichever context fired it, so the list's
        // click is seen there.
        products.performItemClick(null, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("item_id"));

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, opened).setup().get();
        ViewPager pager = info.findViewById(R.id.product_viewpager);
        // The info page has one pager page per listed product, five here, and opens on the clicked
        // one at index 0.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        View page = ((ProductInfoViewpagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("活期理财", ((TextView) page.findViewById(R.id.fragment_product_name)).getText().toString());
        // its seven-day rate from the server's latest rates
        AppServer.waitUntil(() -> ((TextView) page.findViewById(R.id.fragment_seven_day_yield_rate))
                .getText().toString().startsWith("3.85"));
        assertTrue(((TextView) page.findViewById(R.id.fragment_seven_day_yield_rate)).getText().toString().startsWith("3.85"));

        page.findViewById(R.id.calculate_btn).performClick();
        Intent calculator = shadowOf(app).getNextStartedActivity();
        // The rate travels as a double extra; the default of 0 makes the assert fail if the extra
        // is missing.
        assertEquals(3.85, calculator.getDoubleExtra("productRate", 0), 1e-9);
        IncomeCalculate calculate = Robolectric.buildActivity(IncomeCalculate.class, calculator).setup().get();
        ((EditText) calculate.findViewById(R.id.purchase_amount)).setText("10000");
        ((EditText) calculate.findViewById(R.id.purchase_days)).setText("30");
        calculate.findViewById(R.id.cal_btn).performClick();
        // 10000 × 30 × 3.85 % / 365, and at the bank's 0.35 %
        assertEquals("31.64", ((TextView) calculate.findViewById(R.id.expect_income)).getText().toString());
        assertEquals("2.88", ((TextView) calculate.findViewById(R.id.expect_income_from_bank)).getText().toString());
    }

    @Test
    public void theCalculatorCountsNoIncomeWithoutAnAmount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeCalculate.class)
                .putExtra("productRate", 3.85);
        IncomeCalculate calculate = Robolectric.buildActivity(IncomeCalculate.class, intent).setup().get();
        ((EditText) calculate.findViewById(R.id.purchase_amount)).setText("");
        ((EditText) calculate.findViewById(R.id.purchase_days)).setText("30");
        calculate.findViewById(R.id.cal_btn).performClick();
        // An empty amount counts as no amount, so the income is 0.00 even with 30 days and a rate
        // set.
        assertEquals("0.00", ((TextView) calculate.findViewById(R.id.expect_income)).getText().toString());
    }
}
