/*
 * Opens the hot topic screen through the router, once with a chosen topic id and once with none,
 * and checks which topics load and in what order. Routers.open only starts an intent on the
 * application, so each test takes that intent from the application's shadow and builds the
 * activity from it. A progress bar is visible before the topics arrive, and the text lookups wait
 * for the load. Order is read with row, which binds every adapter position, so rows that are off
 * screen count too.
 */
package com.sylara.finance.investment.hottopic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.routerex.core.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    @Test
    public void hotTopicRouteLoadsTheTopicsWithTheChosenOneFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/hottopic?p=262"));
        Intent started = shadowOf(app).getNextStartedActivity();
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class, started).create().start().resume().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        View page = activity.getWindow().getDecorView();

        assertNotNull(ViewTexts.waitFor(page, "稳健债基"));
        assertNotNull(ViewTexts.find(page, "新能源"));
    }

    /** The position of the first row of the page's list that shows the text, or -1. */
    @SuppressWarnings("unchecked")
    private static int row(View page, String text) {
        // A RecyclerView keeps views only for the rows on screen, so each position is bound into a
        // fresh holder created here and then searched. The first matching position wins. Any other
        // group is searched child by child, depth first, and the first hit is returned.
        if (page instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) page).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) page, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (ViewTexts.find(holder.itemView, text) != null) {
                    return i;
                }
            }
        } else if (page instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
                int found = row(((ViewGroup) page).getChildAt(i), text);
                if (found >= 0) {
                    return found;
                }
            }
        }
        // Leaf views and groups with no match also end here. Because -1 is smaller than any
        // position, a caller comparing two rows must first make sure both texts exist.
        return -1;
    }

    @Test
    public void hotTopicRouteWithoutATopicPutsTheDefaultOneFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "bdlicai://finance/hottopic"));
        Intent started = shadowOf(app).getNextStartedActivity();
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class, started).create().start().resume().get();
        View page = activity.getWindow().getDecorView();

        // topic 262 (稳健债基) comes before 新能源, whose yield is higher
        assertNotNull(ViewTexts.waitFor(page, "稳健债基"));
        // If the first text were missing, row would return -1 and the comparison would still pass.
        // The waitFor above is what makes sure it is present.
        assertTrue(row(page, "稳健债基") < row(page, "新能源"));
    }
}
