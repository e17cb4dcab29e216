/*
 * Checks which of a column's models TemplateAdapter shows, and how the column's change event moves
 * that window. A helper builds a type-2 column with showMore, moreType 1 and projectNum 2 over
 * models of the given template types, then attaches a TemplateEvents. Each test reads view types
 * or item counts before and after events.change().
 */
package com.sylara.finance.adapters.templates.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.common.TemplateColumn;
import com.sylara.finance.app.model.TemplateModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A column's window of models, as its "换一组" change moves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateAdapterTest {

    /** A type-2 column showing two models at a time; a null type stands for a null model. */
    private static TemplateAdapter adapter(int[] groupSplit, TemplateEvents events, Integer... types) {
        // Each type becomes a model of that template type; a null type adds a null entry, so the
        // adapter's handling of a missing model can be tested.
        List<TemplateModel> models = new ArrayList<>();
        for (Integer type : types) {
            TemplateModel model = null;
            if (type != null) {
                model = new TemplateModel();
                model.setTemplateType(type);
            }
            models.add(model);
        }
        TemplateColumn column = new TemplateColumn();
        column.setTemplateType(2);
        column.setShowMore(true);
        column.setMoreType(1);
        column.setProjectNum(2);
        column.setGroupSplit(groupSplit);
        column.setTemplateModels(models);
        TemplateAdapter adapter = new TemplateAdapter(column, RuntimeEnvironment.getApplication());
        adapter.setTemplateEvents(events);
        return adapter;
    }

    @Test
    public void aChangeShowsTheNextModelsOfAColumnWhoseGroupSplitIsEmpty() {
        TemplateEvents events = new TemplateEvents();
        TemplateAdapter adapter = adapter(new int[0], events, 1, 2, 3, 4);
        // In these cases a model's view type reads as 1000 plus its template type, so 1001 is the
        // first model. After one change, the two-model window moves on to the third and fourth
        // models (1003, 1004).
        assertEquals(1001, adapter.getItemViewType(0));

        events.change();
        assertEquals(1003, adapter.getItemViewType(0));
        assertEquals(1004, adapter.getItemViewType(1));
    }

    @Test
    public void aChangeToAGroupOfAnotherSizeRefreshesTheWholeList() {
        TemplateEvents events = new TemplateEvents();
        // groupSplit {1, 2} cuts the three models into a group of one and a group of two. The
        // first group gives 1 item, and after a change the next group gives 2.
        TemplateAdapter adapter = adapter(new int[]{1, 2}, events, 1, 2, 3);
        boolean[] refreshed = {false};
        // onChanged is called only for a whole-list change, so the flag shows that the size change
        // refreshed everything rather than a range.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        assertEquals(1, adapter.getItemCount());

        events.change();
        assertEquals(2, adapter.getItemCount());
        assertTrue(refreshed[0]);
    }

    @Test
    public void aNullModelGetsTheInvalidTemplatesViewType() {
        TemplateAdapter adapter = adapter(null, new TemplateEvents(), 1, null);
        assertEquals(1001, adapter.getItemViewType(0));
        // The null model falls back to view type 0, while the real model before it keeps its own
        // type.
        assertEquals(0, adapter.getItemViewType(1));
    }
}
