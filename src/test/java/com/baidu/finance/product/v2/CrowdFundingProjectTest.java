/*
 * Robolectric checks of the consumer-finance project detail screen against the server's
 * "consume_projects" data. detail() opens a project by id and name, and waitFor polls the main
 * looper until the loaded text appears. The checks cover progress figures and the short goods list
 * that leads to the full one, a praise icon preset through PraiseManager and toggled by a tap, a
 * countdown from a fractional start time, and booking a not-yet-started project through a
 * phone-number dialog. The last check calls the web pages' bridge, whose back call finishes its
 * screen.
 */
package com.baidu.finance.product.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.ReserveResultActivity;
import com.google.gson.JsonObject;
import com.sylara.finance.AppServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import finance.server.FinanceServer;
import unnamed.PraiseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A consumer-finance project as the server has it: its detail, its exclusive goods and, before it
 * starts, its appointment; its web pages' bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdFundingProjectTest {

    /**
     * Up to 100 rounds of 100 ms looper time and a 10 ms sleep, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The extra keys are spelled as the screen reads them, with a source of 0.
     */
    private static CrowdFundingProductDetailActivity detail(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrowdFundingProductDetailActivity.class);
        intent.putExtra("crowdFiancingId", id);
        intent.putExtra("crowdFiancingName", name);
        intent.putExtra("source", 0);
        return Robolectric.buildActivity(CrowdFundingProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void projectShowsItsProgressSupportersAndFirstGoods() throws Exception {
        CrowdFundingProductDetailActivity activity = detail("XF2001", "电影季消费理财");
        TextView elements = activity.findViewById(R.id.cf_product_elements_info);
        // The goods count, "共4项", is filled once the detail has loaded, so it serves as the ready
        // signal.
        waitFor(() -> "共4项".equals(elements.getText().toString()));

        assertEquals("众筹中 25%", ((TextView) activity.findViewById(R.id.cf_product_status)).getText().toString());
        // Unlike the other detail screen, this amount is grouped by thousands.
        assertEquals("25,000.00", ((TextView) activity.findViewById(R.id.cf_product_sold_amount)).getText().toString());
        assertEquals("120", ((TextView) activity.findViewById(R.id.cf_product_support_count)).getText().toString());
        // 12345 praises shorten to "1W+"
        assertEquals("1W+", ((TextView) activity.findViewById(R.id.cf_product_praise_count)).getText().toString());
        // the first three goods and a row for all of them
        ListView items = activity.findViewById(R.id.cf_product_item);
        assertEquals(4, items.getAdapter().getCount());
        // Index 3 is the row after the three goods. Tapping it starts the full goods list.
        items.getAdapter().getView(3, null, items).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrowdFundingProductElementsActivity.class.getName(), all.getComponent().getClassName());

        CrowdFundingProductElementsActivity list = Robolectric.buildActivity(CrowdFundingProductElementsActivity.class, all)
                .setup().get();
        ListView goods = list.findViewById(R.id.cf_product_elements);
        // The adapter stays null until that list loads, so it is checked before the count.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 4);
        // This screen formats the count with a trailing space.
        assertEquals("共4项 ", ((TextView) list.findViewById(R.id.cf_product_elements_count)).getText().toString());
    }

    @Test
    public void aPraisedProjectShowsItsPraiseAndATapTakesItBack() throws Exception {
        // Marks the project praised before the screen opens, so it starts with the praised icon.
        PraiseManager.getInstance(RuntimeEnvironment.getApplication()).setPraised("XF2001", true);
        CrowdFundingProductDetailActivity activity = detail("XF2001", "电影季消费理财");
        TextView elements = activity.findViewById(R.id.cf_product_elements_info);
        waitFor(() -> "共4项".equals(elements.getText().toString()));
        ImageView praise = activity.findViewById(R.id.cf_product_praise_img);
        assertEquals(R.drawable.praised, shadowOf(praise.getDrawable()).getCreatedFromResId());
        // The icon changes on the tap itself, with no wait for a server answer.
        activity.findViewById(R.id.cf_product_praise_layout).performClick();
        assertEquals(R.drawable.unpraise, shadowOf(praise.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aStartTimeWithAFractionCountsDown() throws Exception {
        // the second project, XF2002, is yet to start
        FinanceServer.store().list("legacy_crowdfunding", "consume_projects").get(1).getAsJsonObject()
                .addProperty("arrive_time", "90.5");
        CrowdFundingProductDetailActivity activity = detail("XF2002", "春季旅行消费理财");
        TextView remain = activity.findViewById(R.id.cf_product_remain_time);
        waitFor(() -> "剩余00时01分30秒众筹开始".equals(remain.getText().toString()));
    }

    @Test
    public void projectNotStartedIsBookedWithAPhoneNumber() throws Exception {
        // The booking is stored under the signed-in user, which the assertions below read.
        AppServer.login("alice");
        CrowdFundingProductDetailActivity activity = detail("XF2002", "春季旅行消费理财");
        Button support = activity.findViewById(R.id.cf_product_support_btn);
        // Once loaded, a project not yet started shows an enabled booking button instead of a
        // support one.
        waitFor(() -> support.isEnabled() && "立即预约".equals(support.getText().toString()));
        support.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's field is found by walking its views, as it is not looked up by id.
        EditText mobile = findEdit((ViewGroup) dialog.getWindow().getDecorView());

        // "1234" is not a valid mobile, so a toast refuses it and the dialog stays open for the
        // next try.
        mobile.setText("1234");
        confirm(dialog);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        mobile.setText("13800001111");
        confirm(dialog);
        // The result screen is started only after the server answers, so its intent marks
        // completion.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        JsonObject appointment = FinanceServer.store().user("legacy_crowdfunding", "alice")
                .getAsJsonArray("appointments").get(0).getAsJsonObject();
        assertEquals("XF2002", appointment.get("project_code").getAsString());
        assertEquals("13800001111", appointment.get("mobile").getAsString());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReserveResultActivity.class.getName(), result.getComponent().getClassName());
        // The result is passed as the string "0", not an int.
        assertEquals("0", result.getStringExtra("reserveResult"));
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if there is
     * none.
     */
    private static EditText findEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                EditText found = findEdit((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the last child of the field's parent as the confirm button, relying on the dialog
     * placing it there.
     */
    private static void confirm(Dialog dialog) {
        ViewGroup content = (ViewGroup) findEdit((ViewGroup) dialog.getWindow().getDecorView()).getParent();
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    @Test
    public void pagesBridgeGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewWithoutTitleActivity.class);
        intent.putExtra("url", "https://share.example/h5/cf_goods/E1");
        WebViewWithoutTitleActivity activity = Robolectric.buildActivity(WebViewWithoutTitleActivity.class, intent)
                .setup().get();
        // The bridge is called directly with the activity, without loading a page, and its back
        // call finishes the screen.
        new ConsumeJavascriptInterface(activity).back("back");
        assertTrue(activity.isFinishing());
    }
}
