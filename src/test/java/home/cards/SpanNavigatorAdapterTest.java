/*
 * Checks that a SpanNavigatorAdapter row keeps no earlier entry's link. One holder is bound first
 * to an entry with a jump URL and then to one with none. A tap must then start no activity.
 */
package home.cards;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.sylara.finance.app.model.NavigationBarBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpanNavigatorAdapterTest {

    private static NavigationBarBean entry(String name, String jumpUrl) {
        NavigationBarBean bean = new NavigationBarBean();
        bean.setFunctionName(name);
        // Every entry gets the same icon URL, so only the name and jump URL differ between the
        // two.
        bean.setFunctionIcon("https://www.primary.example/icon.png");
        bean.setJumpUrl(jumpUrl);
        return bean;
    }

    @Test
    public void aRecycledEntryWithoutALinkOpensNothingOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        SpanNavigatorAdapter adapter = new SpanNavigatorAdapter(Arrays.asList(
                entry("基金", "https://www.primary.example/fund"), entry("理财", null)), 0);
        // A single holder is created and then bound to position 0 and 1 in turn, as recycling
        // would do.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 20);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        // getNextStartedActivity on the application gives null when no start was recorded, so any
        // leftover link from the first entry would fail here.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
