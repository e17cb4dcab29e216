/*
 * Drives the fund search screen through its three states: on open the result list is hidden and
 * the history view shown, typing a term swaps in the matching funds, and whitespace-only text
 * swaps back. The screen is reached by routing its deep link through WebBrowser.start from a
 * throwaway host activity, then building the activity from the intent that host started. Each
 * switch comes from a debounced text watcher, so every visibility change is awaited with
 * AppServer.waitUntil before it is asserted.
 */
package com.sylara.finance.investment.fundsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.app.component.web.WebBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestmentFundSearchActivityTest {

    @Test
    public void searchStartsOnHistoryListsTheMatchingFundsWhenTypingAndGoesBackOnBlankText() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowser.start(host, "bdlicai://finance/fundsearch");
        InvestmentFundSearchActivity activity = Robolectric.buildActivity(InvestmentFundSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).create().start().resume().get();
        EditText edit = activity.findViewById(R.id.edit);
        View results = activity.findViewById(R.id.has_result_view);
        View history = activity.findViewById(R.id.no_result_view);
        AppServer.waitUntil(() -> results.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, history.getVisibility());

        // the search box's debounced watcher switches the views
        edit.setText("债券");
        // The term matches funds whose names contain it. Both bond fund names contain 债券 and the
        // stock fund's does not, so the last lookup must find nothing.
        AppServer.waitUntil(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        assertNotNull(ViewTexts.waitFor(results, "华信纯债债券"));
        assertNotNull(ViewTexts.find(results, "天远信用债券"));
        assertNull(ViewTexts.find(results, "华信成长股票"));

        // The text is two spaces, not an empty string: whitespace-only text must count as blank
        // and bring the history view back.
        edit.setText("  ");
        AppServer.waitUntil(() -> results.getVisibility() == View.GONE);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
    }
}
