package com.sylara.finance.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.routerex.core.Routers;

import home.cards.ListItem;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Test
    public void newsListShowsTheNewestPageAndLoadingMoreAppendsTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/newslist"));
        Intent started = shadowOf(app).getNextStartedActivity();
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, started).create().start().resume().get();
        List<ListItem> shown = activity.getPresenter().getNewsList2();
        waitFor(shown, 20);

        assertEquals("你可能感兴趣", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(20, shown.size());
        assertEquals("央行公开市场操作（第1期）", ((NewsInfo) shown.get(0).data).getTitle());

        activity.getPresenter().loadMore();
        waitFor(shown, 25);
        assertEquals(25, shown.size());
        assertEquals("央行公开市场操作（第25期）", ((NewsInfo) shown.get(24).data).getTitle());
    }

    private static void waitFor(List<ListItem> shown, int count) throws InterruptedException {
        for (int i = 0; i < 100 && shown.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
