/*
 * Checks the record screens of a paid crowdfunding order the way a user reaches them. Each test
 * builds a screen under Robolectric from an intent and waits through LegacyServerWait.until for
 * the condition its assertions rely on. It then taps a row and takes the intent the screen started
 * from getNextStartedActivity. That same intent builds the record screen, so the extras are
 * checked from the list through to the record page. The project helper gives every list screen the
 * same project code, name and tab, and text reads labels from rows and pages.
 */
package com.baidu.finance.ui.mine.crowd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.baidu.finance.ui.mine.PurchasedCrowdfundingActivityTest;
import com.sylara.finance.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The records of a paid crowdfunding order (CF1 of project CF1001): its reward, red envelope and
 * trade, each list and each record page, from the server replacement's store.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdRecordsTest {

    /**
     * Runs before each test. It signs in first and then prepares the paid order through a static
     * helper of another test class, so every test starts from the same stored order.
     */
    @Before
    public void paidOrder() {
        AppServer.login("alice");
        PurchasedCrowdfundingActivityTest.paidOrder();
    }

    /**
     * Builds the intent a list screen is opened with, naming the screen by class name under the
     * app's package. Every caller here passes tab 0.
     */
    private static Intent project(Class<? extends Activity> screen, int tab) {
        Intent intent = new Intent();
        intent.setClassName("com.baidu.finance", screen.getName());
        intent.putExtra("purchased_product_name", "手作陶瓷茶具众筹");
        intent.putExtra("purchased_product_id", "CF1001");
        intent.putExtra("purchased_product_type", tab);
        return intent;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the view holds no view with that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aProjectsRewardsAndTradesListAndOpenTheirRecords() throws Exception {
        // setup() runs the activity up to resumed, so the list load has started before the wait
        // below.
        CrowdInterestTransDetails screen = Robolectric.buildActivity(CrowdInterestTransDetails.class,
                project(CrowdInterestTransDetails.class, 0)).setup().get();
        ListView rewards = screen.findViewById(R.id.crowd_interest_list);
        LegacyServerWait.until(() -> rewards.getCount() == 2);
        // The row is built straight from the adapter with no recycled view. Its own click listener
        // is fired, not the list's item click.
        View row = rewards.getAdapter().getView(0, null, rewards);
        assertEquals("手作茶杯", text(row, R.id.trans_item_type));
        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CrowdInterestRecordActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent must name the reward record screen and carry E1, the element code of
        // the first reward.
        assertEquals("E1", opened.getStringExtra("element_code"));

        // the reward's record: its state and the package that brought it
        CrowdInterestRecordActivity record = Robolectric.buildActivity(CrowdInterestRecordActivity.class, opened).setup().get();
        // Reading from the decor view finds any view in the record's window.
        LegacyServerWait.until(() -> text(record.getWindow().getDecorView(), R.id.transaction_state).equals("已发货"));
        assertEquals("品鉴套餐", text(record.getWindow().getDecorView(), R.id.belong_package_text_value));

        // The right button switches the same screen to its trade tab, and that list loads its own
        // two rows.
        screen.findViewById(R.id.right_btn).performClick();
        ListView trades = screen.findViewById(R.id.crowd_transaction_list);
        LegacyServerWait.until(() -> trades.getCount() == 2);
        row = trades.getAdapter().getView(0, null, trades);
        assertEquals("198.00", text(row, R.id.trans_item_amount));
        row.performClick();
        // getNextStartedActivity removes each intent it returns, so this second call yields the
        // trade row's intent and not the reward record's again.
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CrowdTransactionRecordActivity.class.getName(), opened.getComponent().getClassName());

        // the trade's record: the package, amount and project of the order
        CrowdTransactionRecordActivity trade = Robolectric.buildActivity(CrowdTransactionRecordActivity.class, opened).setup().get();
        View page = trade.getWindow().getDecorView();
        // On the trade record the order's package name shows as the page title.
        LegacyServerWait.until(() -> text(page, R.id.product_title).equals("品鉴套餐"));
        assertEquals("手作陶瓷茶具众筹", text(page, R.id.belong_project_text_value));
        assertEquals("支付成功", text(page, R.id.transaction_state));
    }

    @Test
    public void anOrderThatIsNotTheUsersShowsTheRetryLayout() throws Exception {
        // No component is set, because building the activity by class is enough. CF404 is an order
        // the signed-in user does not own.
        Intent intent = new Intent();
        intent.putExtra("order_id", "CF404");
        CrowdTransactionRecordActivity trade = Robolectric.buildActivity(CrowdTransactionRecordActivity.class, intent).setup().get();
        View error = trade.findViewById(R.id.my_exception_layout);
        LegacyServerWait.until(() -> error.getVisibility() == View.VISIBLE);

        // The retry layout replaces the record: the entity view is hidden while the error shows.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.entity_view).getVisibility());
    }

    @Test
    public void aProjectsRedEnvelopesListAndOpenTheirRecord() throws Exception {
        CrowdRedEnvelopeDetails screen = Robolectric.buildActivity(CrowdRedEnvelopeDetails.class,
                project(CrowdRedEnvelopeDetails.class, 0)).setup().get();
        ListView envelopes = screen.findViewById(R.id.crowd_red_envelope_list);
        LegacyServerWait.until(() -> envelopes.getCount() == 2);
        assertEquals("5.00", text(envelopes.getAdapter().getView(0, null, envelopes), R.id.trans_item_amount));
        // Unlike the reward row above, this goes through the list's OnItemClickListener, with a
        // null view and id 0 at position 0.
        envelopes.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("B1", opened.getStringExtra("element_code"));

        CrowdRedEnvelopeRecordActivity record = Robolectric.buildActivity(CrowdRedEnvelopeRecordActivity.class, opened).setup().get();
        View page = record.getWindow().getDecorView();
        LegacyServerWait.until(() -> text(page, R.id.product_title).equals("众筹红包"));
        assertEquals("手作陶瓷茶具众筹", text(page, R.id.belong_project_value));
        // The envelope record shows the order id CF1 it belongs to.
        assertEquals("CF1", text(page, R.id.order_id_value));
    }

    @Test
    public void theListsOfAllProjectsAndOfAProjectWithoutRedEnvelopesShowItsRewards() throws Exception {
        // The project info is made from a freshly obtained, empty Parcel and then given the code
        // and name of the seeded project. It is the only project in the list handed to the screen.
        PurchasedCrowdAssetQuery.PurchasedProjectInfo project = new PurchasedCrowdAssetQuery.PurchasedProjectInfo(
                android.os.Parcel.obtain());
        project.project_code = "CF1001";
        project.project_name = "手作陶瓷茶具众筹";
        ArrayList<PurchasedCrowdAssetQuery.PurchasedProjectInfo> projects = new ArrayList<>();
        projects.add(project);
        Intent intent = new Intent();
        intent.putExtra("current_page", 0);
        intent.putParcelableArrayListExtra("purchased_product_list", projects);
        CrowdAllProjectInterestTransacDetail all = Robolectric.buildActivity(CrowdAllProjectInterestTransacDetail.class,
                intent).setup().visible().get();
        ExpandableListView list = all.findViewById(R.id.expandable_list);
        // the project's group, expanded, and its reward
        LegacyServerWait.until(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        // The group is expanded without any tap.
        assertTrue(list.isGroupExpanded(0));
        // isLastChild is true because the reward is the group's only child, and no view is passed
        // in to be reused.
        assertEquals("手作茶杯", text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.trans_item_type));

        CrowdInterestNoRedTransDetails noRed = Robolectric.buildActivity(CrowdInterestNoRedTransDetails.class,
                project(CrowdInterestNoRedTransDetails.class, 0)).setup().get();
        ListView rewards = noRed.findViewById(R.id.crowd_interest_list);
        LegacyServerWait.until(() -> rewards.getCount() == 2);
        // A reward's amount column shows its count with an x prefix, x2 here.
        assertEquals("x2", text(rewards.getAdapter().getView(0, null, rewards), R.id.trans_item_amount));
        // the other tab loads its trades when it is first shown
        noRed.findViewById(R.id.right_btn).performClick();
        ListView trades = noRed.findViewById(R.id.crowd_transaction_list);
        LegacyServerWait.until(() -> trades.getCount() == 2);
        // Both trades of the order show once the tab is first opened.
        assertEquals(2, trades.getCount());
        assertEquals("198.00", text(trades.getAdapter().getView(0, null, trades), R.id.trans_item_amount));
    }
}
