/*
 * Robolectric checks of the rate chart and the rate history list for product 1. Expected figures
 * are computed from the same rate array the server serves in area "legacy_trade", where index 0 is
 * the newest day. The first check follows the chart's averages, opens the list from the chart, and
 * pages through it with the footer row. The second check tears the list down while it loads and
 * then feeds it a late failure.
 */
package com.baidu.finance.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.google.gson.JsonArray;

import finance.server.FinanceServer;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductRateChartTest {

    /**
     * The "1" entry of the rates object, read straight from the store, so expected values follow
     * whatever data the server holds.
     */
    private static JsonArray rates() {
        return FinanceServer.store().area("legacy_trade").getAsJsonObject("rates").getAsJsonArray("1");
    }

    @Test
    public void theChartAveragesTheLastSevenDaysAndItsListPagesTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the product page's chart title opens it (LineChartTitleClickListener)
        Intent intent = new Intent(app, ProductRateChart.class).putExtra("item_id", "1").putExtra("list_type", 0);
        ProductRateChart chart = Robolectric.buildActivity(ProductRateChart.class, intent).setup().get();
        // The mean of the newest seven rates, rounded half-up to three decimals. A sum of 26.95,
        // for example, gives 3.85, shown as "3.850".
        double sum = 0;
        for (int i = 0; i < 7; i++) {
            sum += rates().get(i).getAsJsonObject().get("yield_seven_days").getAsDouble();
        }
        String average = new BigDecimal(sum / 7).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
        TextView shown = chart.findViewById(R.id.seven_or_ten_average_value);
        AppServer.waitUntil(() -> average.equals(shown.getText().toString()));
        assertEquals(average, shown.getText().toString());

        // the month: all thirty days
        double monthSum = 0;
        // The month view averages the newest thirty rows, so the data must hold at least thirty.
        for (int i = 0; i < 30; i++) {
            monthSum += rates().get(i).getAsJsonObject().get("yield_seven_days").getAsDouble();
        }
        // There is no wait after the tap, so the month figure has to come from data that has
        // already loaded.
        chart.findViewById(R.id.month).performClick();
        assertEquals(new BigDecimal(monthSum / 30).setScale(3, BigDecimal.ROUND_HALF_UP).toString(),
                shown.getText().toString());

        // The right title button starts the rate list, and its intent is read from the
        // application's started activities.
        chart.findViewById(R.id.finance_title_right_btn).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductRateList.class.getName(), more.getComponent().getClassName());
        ProductRateList list = Robolectric.buildActivity(ProductRateList.class, more).setup().get();
        ListView rows = list.findViewById(R.id.product_history_rate_list);
        // a page of ten days, newest first; the footer asks for the next page
        AppServer.waitUntil(() -> rows.getAdapter().getCount() == 11);
        assertEquals(11, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        // Row 0 shows the newest day's release time and its rate followed by "%".
        assertEquals(rates().get(0).getAsJsonObject().get("release_time").getAsString(),
                ((TextView) first.findViewById(R.id.history_rate_date)).getText().toString());
        assertEquals(rates().get(0).getAsJsonObject().get("yield_seven_days").getAsString() + "%",
                ((TextView) first.findViewById(R.id.history_rate_value)).getText().toString());

        View footer = ProductRateList.getMoreFooterView(list);
        // The footer sits right after the loaded rows, at position 10 here. Clicking it loads the
        // next ten, making 20 rows plus the footer.
        rows.performItemClick(footer, 10, 10);
        AppServer.waitUntil(() -> rows.getAdapter().getCount() == 21);
        assertEquals(21, rows.getAdapter().getCount());
        rows.performItemClick(footer, 20, 20);
        // thirty days in all: the last page hides the footer
        AppServer.waitUntil(() -> footer.getVisibility() == View.GONE);
        // The hidden footer still counts: 30 rows plus the footer make 31.
        assertEquals(31, rows.getAdapter().getCount());
    }

    @Test
    public void leavingTheRateListWhileItLoadsClosesItsDialogAndALateFailureShowsNoOther() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ProductRateList.class).putExtra("item_id", "1").putExtra("list_type", 0);
        // setup() starts the first load, which shows the progress dialog at once.
        ActivityController<ProductRateList> controller = Robolectric.buildActivity(ProductRateList.class, intent).setup();
        ProductRateList list = controller.get();
        Dialog progress = ProductRateList.getProgressDialog(list);
        assertTrue(progress.isShowing());

        // Finishing and then driving the lifecycle to destroy closes the dialog.
        list.finish();
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // the request still pending fails after the screen is gone
        list.onRateError(new VolleyError(), 0);
        // The latest dialog is still the closed progress dialog, so the failure opened no new one.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }
}
