/*
 * With "alice" signed in on AppServer, hosts CardFragment in a SupportActivity and waits until its
 * list shows five rows. It checks the first card's bank name and the type of the row at position
 * 3, then clicks position 2 and expects the host to start CardDetailActivity.
 */
package com.baidu.finance.mycard.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.sylara.finance.AppServer;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;
import com.sylara.finance.mycard.CardDetailActivity;
import com.sylara.finance.pandora.mvp.fragment.SupportActivity;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {

    @Test
    public void theUsersCardsListBeforeTheAddRowAndACardOpensItsDetail() throws Exception {
        AppServer.login("alice");
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        CardFragment page = new CardFragment();
        // commitNow attaches the fragment synchronously so the list view can be looked up right
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.card_listview)).getRefreshableView();
        // the spacer, alice's two cards, the add row and the bottom spacer
        LegacyServerWait.until(() -> list.getCount() == 5);

        // Position 0 is the top spacer, 1 and 2 are alice's cards, 3 is the add row and 4 is the
        // bottom spacer.
        assertEquals(5, list.getCount());
        assertEquals("工商银行", ((BankCardInfoModel) list.getItemAtPosition(1)).getBank_name());
        // The add row also carries a BankCardInfoModel; its type of 1 tells it apart from the
        // cards.
        assertEquals(1, ((BankCardInfoModel) list.getItemAtPosition(3)).getType());
        // Clicks position 2, alice's second card, with a null view and id 0; the shadow of the
        // host records the detail intent.
        list.performItemClick(null, 2, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), opened.getComponent().getClassName());
    }
}
