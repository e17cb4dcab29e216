/*
 * Tests the card management list and the card detail it opens, for the legacy trade user as the
 * server's store holds them. The first test waits for the list's single card and opens its detail
 * through an intent that carries bank_code. It builds the detail screen from that same intent and
 * checks the masked number and the products paid with the card. The second test empties the user's
 * cards in the store before logging in, and expects the add-card prompt in place of the list.
 */
package com.baidu.finance.bankcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.baidu.finance.model.MyBankCardsQueryResult;
import com.baidu.finance.model.PurchasedProductInfoQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankcardManageActivityTest {

    @Test
    public void theBoundCardsAreListedAndACardShowsTheProductsItPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LegacyTradeUser.login();
        BankcardManageActivity manage = Robolectric.buildActivity(BankcardManageActivity.class,
                new Intent(app, BankcardManageActivity.class)).setup().get();
        ListView cards = manage.findViewById(R.id.bank_card_list_view);
        // The list fills after an asynchronous query, so the count is polled rather than read
        // straight after setup.
        AppServer.waitUntil(() -> cards.getAdapter().getCount() == 1);
        MyBankCardsQueryResult.BankCardInfo card = (MyBankCardsQueryResult.BankCardInfo) cards.getAdapter().getItem(0);
        assertEquals("工商银行", card.bank_name);
        assertEquals(View.GONE, manage.findViewById(R.id.add_bank_card_txt).getVisibility());

        // performItemClick with a null view runs the list's item click listener for position 0.
        cards.performItemClick(null, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BankcardInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("bank_code"));

        BankcardInfoActivity info = Robolectric.buildActivity(BankcardInfoActivity.class, opened).setup().get();
        // Only the card's last four digits show, after three masked groups.
        assertEquals("**** **** **** 3445", ((TextView) info.findViewById(R.id.bank_card_lastnum)).getText().toString());
        ListView products = info.findViewById(R.id.bank_card_info_list_view);
        AppServer.waitUntil(() -> products.getAdapter().getCount() == 1);
        PurchasedProductInfoQuery.PurchasedProductInfo product =
                (PurchasedProductInfoQuery.PurchasedProductInfo) products.getAdapter().getItem(0);
        // the user's holding of product 1 was bought with this card
        assertEquals("活期理财", product.item_name);
    }

    @Test
    public void aUserWithoutCardsIsOfferedToBindOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The store is changed before the screen is built, so the screen's query finds no cards.
        LegacyTradeUser.user().add("cards", new com.google.gson.JsonArray());
        LegacyTradeUser.login();
        BankcardManageActivity manage = Robolectric.buildActivity(BankcardManageActivity.class,
                new Intent(app, BankcardManageActivity.class)).setup().get();
        AppServer.waitUntil(() -> manage.findViewById(R.id.add_bank_card_txt).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.add_bank_card_txt).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.bank_card_list_view).getVisibility());
    }
}
