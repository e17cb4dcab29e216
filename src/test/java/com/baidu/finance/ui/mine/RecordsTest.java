/*
 * Tests the record screens of held products, with a user logged in before each test.
 * InterestTransactionDetails shows a product's interest and transaction lists and opens a single
 * TransactionRecord, and the second test calls its static accessors to reload the first pages and
 * read the running sums. AccountInterestTransacDetail groups records per held product in an
 * expandable list, loading a group's children only when that group is opened. Each wait on
 * LegacyServerWait ends once the relevant answer has reached the screen.
 */
package com.baidu.finance.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.UserAssetQuery;
import com.google.gson.Gson;
import com.sylara.finance.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void logIn() {
        // Runs before each test, so every screen here loads the same user's records.
        AppServer.login("alice");
    }

    @Test
    public void aProductsInterestAndTransactionsComeFromTheStoreAndARecordOpensItsDetail() throws Exception {
        // as the product interest page opens them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestTransactionDetails.class)
                .putExtra("purchased_product_name", "活期理财").putExtra("purchased_product_id", "1")
                .putExtra("product_item_type", 1).putExtra("purchased_product_type", 0);
        // The intent carries the name, id, item type 1 and purchased type 0, as the product info
        // page sends them.
        InterestTransactionDetails details = Robolectric.buildActivity(InterestTransactionDetails.class, intent)
                .setup().get();
        ListView interest = details.findViewById(R.id.interest_list);
        LegacyServerWait.until(() -> interest.getAdapter().getCount() > 1);
        assertEquals(3 + 1, interest.getAdapter().getCount()); // three records and the footer
        // The more footer stays gone after this load.
        assertEquals(View.GONE, InterestTransactionDetails.getInterestMoreFooter(details).getVisibility());

        // The right button switches to the transaction list, which loads only now.
        details.findViewById(R.id.right_btn).performClick();
        ListView transactions = details.findViewById(R.id.transaction_list);
        // More than one, because the footer alone already counts as one row.
        LegacyServerWait.until(() -> transactions.getAdapter().getCount() > 1);
        assertEquals(View.VISIBLE, transactions.getVisibility());
        assertEquals(3 + 1, transactions.getAdapter().getCount());

        // Position 1 resolves to the record whose create time is checked on the next lines.
        transactions.performItemClick(transactions.getChildAt(1), 1, 1);
        Intent record = shadowOf(details).getNextStartedActivity();
        assertEquals("2026-11-01 09:30:00", record.getStringExtra("create_time"));
        // The record screen is built from the intent the list started.
        TransactionRecord recordScreen = Robolectric.buildActivity(TransactionRecord.class, record).setup().get();
        assertEquals("购买时间", ((TextView) recordScreen.findViewById(R.id.transaction_time_title)).getText().toString());
        // The amount shows with a thousands separator and two decimals.
        assertEquals("5,000.00", ((TextView) recordScreen.findViewById(R.id.total_asset_number)).getText().toString());
        assertEquals(View.VISIBLE, recordScreen.findViewById(R.id.source_bank_info).getVisibility());
    }

    @Test
    public void reloadedFirstPagesCountTheirAmountsOnce() throws Exception {
        // Only the id and purchased type are passed; this test reads sums, not labels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestTransactionDetails.class)
                .putExtra("purchased_product_id", "1").putExtra("purchased_product_type", 0);
        InterestTransactionDetails details = Robolectric.buildActivity(InterestTransactionDetails.class, intent)
                .setup().get();
        details.findViewById(R.id.right_btn).performClick();
        // Both lists must hold their three records before the reload, so the sums start from one
        // full first page.
        LegacyServerWait.until(() -> InterestTransactionDetails.getTransactionRecords(details).size() == 3
                && InterestTransactionDetails.getInterestAdapter(details).getCount() == 3);
        // a refresh asks both lists again from offset 0
        InterestTransactionDetails.doLoadInterestFirstPage(details);
        InterestTransactionDetails.doLoadTransactionFirstPage(details);
        // Both loading dialogs closed means both reloads have been answered.
        LegacyServerWait.until(() -> !InterestTransactionDetails.getInterestLoadingDialog(details).isShowing()
                && !InterestTransactionDetails.getTransactionLoadingDialog(details).isShowing());
        // 105 + 104 + 104 = 313 and 50000 + 500000 + 555000 = 1105000, the totals of a single
        // first page; adding the reload on top instead of replacing would double them to 626 and
        // 2210000.
        assertEquals(105 + 104 + 104, InterestTransactionDetails.getInterestAmountSum(details));
        assertEquals(50000 + 500000 + 555000, InterestTransactionDetails.getTransactionAmountSum(details));
    }

    @Test
    public void allHeldProductsGroupTheirRecordsAndLoadAGroupWhenItOpens() throws Exception {
        // Two products built with Gson, item_type 1 and 3, under ids 1 and 2.
        UserAssetQuery.PurchasedProduct product = new Gson().fromJson(
                "{\"item_id\":\"1\",\"item_name\":\"活期理财\",\"item_type\":1}", UserAssetQuery.PurchasedProduct.class);
        UserAssetQuery.PurchasedProduct insurance = new Gson().fromJson(
                "{\"item_id\":\"2\",\"item_name\":\"安心保\",\"item_type\":3}", UserAssetQuery.PurchasedProduct.class);
        ArrayList<UserAssetQuery.PurchasedProduct> held = new ArrayList<>();
        held.add(product);
        held.add(insurance);
        // as the total income of "my finance" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountInterestTransacDetail.class)
                .putExtra("current_page", 1).putParcelableArrayListExtra("purchased_product_list", held);
        AccountInterestTransacDetail screen = Robolectric.buildActivity(AccountInterestTransacDetail.class, intent)
                .setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandable_list);
        // One group per held product, before any records are loaded.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Clicking group 0 both expands it and starts loading its records.
        list.performItemClick(list.getChildAt(0), 0, 0);
        LegacyServerWait.until(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertTrue(list.isGroupExpanded(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        // Group 1 was never opened, so nothing was loaded for it.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
    }
}
