/*
 * Tests a single-item adapter: the held item makes the item count one or zero, is bound into an
 * inflated sub-title layout, and each replace notifies registered observers. TitleAdapter supplies
 * the three hooks the base class calls (creating the binding, binding an item, giving a layout
 * helper). Each test calls replace, onCreateViewHolder and onBindViewHolder directly under
 * Robolectric, with no RecyclerView attached.
 */
package com.alibaba.android.vlayout.extend;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import home.cards.SubTitleBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBoundSingleAdapterTest {

    /**
     * A minimal concrete adapter: it inflates the sub-title layout without attaching it to the
     * parent, and puts the held string into the layout's text view.
     */
    static class TitleAdapter extends DataBoundSingleAdapter<String, SubTitleBinding> {
        @Override
        protected SubTitleBinding createBinding(ViewGroup parent) {
            return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.adapter_financial_sub_title, parent, false);
        }

        @Override
        protected void bind(SubTitleBinding binding, String item) {
            binding.subTitleText.setText(item);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }
    }

    @Test
    public void theHeldItemIsTheOneRowAndIsBoundIntoItsLayout() {
        TitleAdapter adapter = new TitleAdapter();
        // Before anything is held, the adapter reports no rows.
        assertEquals(0, adapter.getItemCount());

        adapter.replace("稳健理财");
        assertEquals(1, adapter.getItemCount());
        DataBoundViewHolder<SubTitleBinding> holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Position 0 is the only valid position while one item is held.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("稳健理财", holder.binding.subTitleText.getText().toString());
    }

    @Test
    public void settingChangingAndClearingTheItemEachTellTheAttachedView() {
        TitleAdapter adapter = new TitleAdapter();
        List<Integer> counts = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The count is read inside the callback, so it records the state at the moment
                // each notification fires.
                counts.add(adapter.getItemCount());
            }
        });

        adapter.replace("稳健理财");
        adapter.replace("高端理财");
        adapter.replace(null);
        // Each replace fires onChanged once: 1 after setting, 1 after changing to another title,
        // and 0 after clearing with null.
        assertEquals(Arrays.asList(1, 1, 0), counts);
    }
}
