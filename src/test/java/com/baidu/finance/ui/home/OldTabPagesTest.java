package com.baidu.finance.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.announce.AnnounceFragment;
import com.baidu.finance.ui.mine.LegacyServerWait;
import com.sylara.finance.app.component.web.WebBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldTabPagesTest {

    @Test
    public void theOldHomePageShowsTheHotProductWithItsRatesAndItsDots() throws Exception {
        FinanceHomePage.hotItem = null;
        FinanceHomePage page = Robolectric.buildActivity(FinanceHomePage.class).setup().get();
        TextView title = page.findViewById(R.id.product_title);
        TextView rate = page.findViewById(R.id.seven_day_rate);
        LegacyServerWait.until(() -> !TextUtils.isEmpty(title.getText()) && !"--".contentEquals(rate.getText())
                && rate.length() > 0);

        assertEquals("活期理财", title.getText().toString());
        assertEquals("随存随取，每日计息", ((TextView) page.findViewById(R.id.product_property_description)).getText().toString());
        assertEquals("3.850%", rate.getText().toString());
        assertEquals("11.0倍", ((TextView) page.findViewById(R.id.demand_rate_times)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.entity_layout).getVisibility());

        page.updateIndicators(1, 4);
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator_3).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.indicator_4).getVisibility());
    }

    @Test
    public void theAnnouncementPageShowsTheAnnouncementsForThisVersionAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnnounceFragment.clearInstance();
        AnnounceFragment page = AnnounceFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        ListView list = page.getView().findViewById(R.id.announcement_list);
        LegacyServerWait.until(() -> list.getAdapter().getCount() > 0);

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统升级公告", ((TextView) row.findViewById(R.id.announce_item_title)).getText().toString());
        row.performClick();
        assertEquals("https://main.primary.example/notice/1",
                shadowOf(host).getNextStartedActivity().getStringExtra(WebBrowser.WEB_URL_KEY));
    }
}
