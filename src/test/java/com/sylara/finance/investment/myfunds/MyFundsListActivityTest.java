/*
 * Exercises the list of a user's chosen funds: adding and deleting a fund as a signed-in user,
 * sending a guest to search, and sorting a large list by change. The first two tests reach the
 * screen through the router and build it from the intent it starts. The third skips the screen and
 * drives MyFundsPresenter directly. Fund changes go through MyFundsManager with the application
 * context, and the list is checked only by waiting for its text to appear or vanish, because loads
 * finish on their own time.
 */
package com.sylara.finance.investment.myfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.investment.fundsearch.InvestmentFundSearchActivity;
import com.sylara.finance.routerex.core.Routers;

import home.cards.MyFundsManager;
import home.cards.MyFundsPresenter;
import home.cards.StatEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFundsListActivityTest {

    @Test
    public void aFundAddedIsListedThenDeleted() throws Exception {
        AppServer.login("alice");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/myfundlist"));
        Intent started = shadowOf(app).getNextStartedActivity();
        MyFundsListActivity activity = Robolectric.buildActivity(MyFundsListActivity.class, started).create().start().resume().get();
        View page = activity.getWindow().getDecorView();
        assertEquals("自选基金", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());

        // the first load (alice has no fund yet: the hot ones) is in before the add, which it would overwrite
        assertNotNull(ViewTexts.waitFor(page, "华信成长股票"));
        // The added fund's name showing up below is the proof that the list reloaded with fund
        // 300001 in it.
        MyFundsManager.addFund(app, "300001", new StatEvent.Builder());
        assertNotNull(ViewTexts.waitFor(page, "华信纯债债券"));

        MyFundsManager.deleteFund(app, "300001", new StatEvent.Builder());
        // The false form of waitFor is expected to give null once the name has left the list.
        assertNull(ViewTexts.waitFor(page, "华信纯债债券", false));
    }

    @Test
    public void aGuestIsSentToTheSearchFromTheList() {
        // No one is logged in here, so the list shows its retry/error layout instead of funds, and
        // the title bar's right image leads to search.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/myfundlist"));
        MyFundsListActivity activity = Robolectric.buildActivity(MyFundsListActivity.class, shadowOf(app).getNextStartedActivity()).create().start().resume().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingview_retry_error_layout).getVisibility());
        activity.findViewById(R.id.title_bar_rightimg).performClick();
        assertEquals(InvestmentFundSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manyFundsSortByChangeThoughSomeHaveNoValue() {
        List<MyFundsBean> funds = new ArrayList<>();
        // There are thirty-two entries because below that many the JDK's TimSort sorts by
        // insertion alone and never detects an inconsistent comparator. Every third entry (i = 0,
        // 3, up to 30, eleven in all) carries "--" instead of a percentage, which mixes
        // non-numeric values into the comparison.
        for (int i = 0; i < 32; i++) {
            MyFundsBean fund = new MyFundsBean();
            fund.setFundCode("3000" + i);
            fund.setNavPercent(i % 3 == 0 ? "--" : "+1.00%");
            fund.setNavPercentFlag(1);
            funds.add(fund);
        }
        MyFundsPresenter presenter = new MyFundsPresenter();
        presenter.addSelfFunds(funds);
        // the sort by change must not break its comparator's contract
        presenter.onSortChanged(1);
    }
}
