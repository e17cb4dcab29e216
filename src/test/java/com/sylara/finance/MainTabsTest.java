/*
 * Drives the main screen through its bottom bar and checks what each tab's page shows once the
 * server's answers arrive. Each test builds MainActivity with setup and visible, then taps a tab
 * through a helper that runs the main looper and real time until an expected text appears. The
 * page's visible texts are then collected depth-first and matched against an expected subsequence.
 * Other tests do three further things: give the financial fragment a hand-made model, follow the
 * fund search box and the bank-card row to the activity they start, and read how a card number is
 * drawn onto a canvas.
 */
package com.sylara.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.Gson;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.investment.fundsearch.InvestmentFundSearchActivity;
import com.sylara.finance.licai.ui.FinancialFragment;
import com.sylara.finance.mycard.MyCardActivity;
import com.sylara.finance.widget.tab.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen's tabs show the templates that the server builds from its data (data/tab.json, data/fund.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // tall enough that the lists lay out every row
public class MainTabsTest {

    /**
     * Collects the non-empty texts of the views under view, depth-first and in child order, so the
     * list follows the tree's order. A view that is not VISIBLE (INVISIBLE or GONE) is skipped
     * along with all its children, so other tabs' hidden pages add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a tab and waits (up to 20 s) until its page shows the given text; returns the page's texts. */
    private static List<String> tab(MainActivity main, int index, String shown) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        List<String> texts = new ArrayList<>();
        // Each round runs the main looper for 100 ms of fake time and sleeps 100 ms of real time,
        // so answers arriving on worker threads get delivered. The list is rebuilt every round, so
        // the returned texts are the last snapshot. That snapshot lacks shown if it never
        // appeared, and the caller's assertInOrder then fails with the texts in its message.
        for (int i = 0; i < 200 && !texts.contains(shown); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            texts.clear();
            texts(main.findViewById(R.id.main_layout), texts);
        }
        return texts;
    }

    /**
     * Checks that expected appears in texts as a subsequence. Each text is searched for only after
     * the previous match, so other texts may lie between them, but the order counts. For example,
     * with texts [a, x, b] and expected (a, b): a is found at 0 and from becomes 1; b is found at
     * 1 within the sublist [x, b] and from becomes 3. A text repeated in expected needs as many
     * separate occurrences.
     */
    private static void assertInOrder(List<String> texts, String... expected) {
        int from = 0;
        for (String each : expected) {
            int at = texts.subList(from, texts.size()).indexOf(each);
            assertTrue(each + " after " + Arrays.asList(expected) + " in " + texts, at >= 0);
            // at is an index into the sublist, so it is added to from; the +1 steps past the match
            // so it can't be matched twice.
            from += at + 1;
        }
    }

    @Test
    public void theTabsShowTheNavigationProductsRushSessionsAndHotFunds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();

        // Waiting for the last product's title makes sure the whole list has loaded before the
        // order of the entries and products is checked.
        assertInOrder(tab(main, 0, "安享180天"), "基金排行", "自选基金", "财经资讯", "消息中心",
                "稳健理财", "3.15", "稳盈30天", "30天 | 1000元起投", "稳盈90天", "安享180天");
        // Once data has arrived, the loading view must be GONE, not merely covered.
        assertEquals(View.GONE, main.findViewById(R.id.home_loading_view).getVisibility());

        // (the sessions' button and states follow the time of day, so they are not asserted)
        List<String> financial = tab(main, 1, "20:00场");
        assertInOrder(financial, "限时抢购", "10:00场", "14:00场", "20:00场",
                "稳健理财", "稳盈30天", "稳盈90天", "安享180天");
        assertEquals(View.GONE, main.findViewById(R.id.finance_loading_view).getVisibility());

        // only the funds that the data marks hot, as their one-year yield and net worth
        assertInOrder(tab(main, 2, "热门基金"), "热门基金", "21.40", "近1年涨幅", "华信成长股票", "净值1.852",
                "华信稳健混合", "天远信用债券");
    }

    @Test
    public void theFinancialTabsTimeSessionsLeaveOutTheEmptyOnesFromTheirTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();
        tab(main, 1, "20:00场");
        // Finds the FinancialFragment among the activity's fragments; if there were several, the
        // last one listed would win.
        FinancialFragment page = null;
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            if (each instanceof FinancialFragment) {
                page = (FinancialFragment) each;
            }
        }
        // A model whose time columns are a null entry and a column with only a section title;
        // neither may yield a tab in the floating header.
        page.showFinancialModel(new Gson().fromJson("{\"title\":\"稳健理财\",\"timeColumns\":{\"columnList\":"
                + "[null,{\"sectionTitle\":\"明日\"}]}}", FinancialModel.class));
        page.refresh();
        // Runs the posted work so the refresh reaches the tab layout before its tabs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((TabLayout) main.findViewById(R.id.float_header_tablayout)).getTabCount());
    }

    @Test
    public void theFundTabsSearchBoxOpensTheFundSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // The search box sits inside a list row, so ViewTexts is used, as it binds the recycler
        // view's rows itself.
        TextView box = ViewTexts.waitFor(main.findViewById(R.id.investment_recyclerview), "搜索基金名称或代码");
        ((View) box.getParent()).performClick();
        assertEquals(new ComponentName(main, InvestmentFundSearchActivity.class), AppServer.nextStarted().getComponent());
    }

    @Test
    public void theMineTabsBankCardRowOpensTheUsersCards() throws Exception {
        // Logs a user in before the main screen is built, so the mine tab shows that account's
        // data, including the amount awaited below.
        AppServer.login("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();
        tab(main, 3, "12,580.36");
        View row = ViewTexts.find(main.findViewById(R.id.main_layout), "银行卡");
        // Walks up from the label to the nearest ancestor with a click listener, which is the row
        // that handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent cards = AppServer.nextStarted();
        assertEquals(new ComponentName(main, MyCardActivity.class), cards.getComponent());

        // the card list shows alice's cards, the safe one on its own tab
        View pages = Robolectric.buildActivity(MyCardActivity.class, cards).setup().get().findViewById(R.id.viewpager);
        assertNotNull(ViewTexts.waitFor(pages, "工商银行储蓄卡"));
        View card = ViewTexts.find(pages, "建设银行");
        // Climbs from the bank name to the card item that holds a card_number view.
        while (card.findViewById(R.id.card_number) == null) {
            card = (View) card.getParent();
        }

        // its number shows its first four and last four digits (6217000000000001)
        Canvas canvas = new Canvas();
        card.findViewById(R.id.card_number).draw(canvas);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            groups.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertEquals(Arrays.asList("6217", "****", "****", "0001"), groups);
    }
}
