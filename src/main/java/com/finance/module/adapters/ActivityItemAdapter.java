/*
 * vlayout section adapter showing one row, which holds a horizontal RecyclerViewPager. On each
 * bind it copies the section's column list and sets up the pager for the section type. It then
 * attaches a new TemplateAdapter that carries this adapter's spmFlag.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import home.cards.StatParams;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.adapters.views.RecyclerViewPager;
import com.sylara.finance.app.model.SectionBean;
import com.finance.module.adapters.templates.TemplateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityItemAdapter extends DelegateAdapter.Adapter<ActivityItemAdapter.ActivityItemViewHolder> {
    /**
     * Copied into each TemplateAdapter at bind time, so a change made after a bind only affects
     * later binds.
     */
    public StatParams spmFlag;
    public String extendInfo;
    private SectionBean mActivitysBean;
    private LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
    /**
     * Created once per adapter instance and given to every bound pager, so inner item views are
     * recycled across rebinds.
     */
    private RecyclerView.RecycledViewPool mViewPool;

    public ActivityItemAdapter(SectionBean banners) {
        linearLayoutHelper.setBgColor(Color.WHITE);
        this.mViewPool = new RecyclerView.RecycledViewPool();
        this.mActivitysBean = banners;
    }

    @NonNull
    @Override
    public ActivityItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_activity_item_layout, viewGroup, false);
        return new ActivityItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityItemViewHolder holder, int position) {
        // onBindViewHolder only runs when getItemCount is 1, which means the section is non-null.
        // A null column list leaves the pager with whatever adapter it held before.
        List activiesList = mActivitysBean.getColumnList();
        if (activiesList != null) {
            int size = activiesList.size();
            // The inner adapter receives a new list holding the same elements rather than the
            // bean's own list.
            List imageList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                imageList.add(activiesList.get(i));
            }
            if (mViewPool != null) {
                holder.recyclerViewPager.setRecycledViewPool(mViewPool);
            }
            // The pager is set up for the section type on every bind, before the new adapter is
            // attached.
            holder.recyclerViewPager.setupForTemplateType(mActivitysBean.getSectionType(), holder.recyclerViewPager.getContext());
            TemplateAdapter adapter = new TemplateAdapter(imageList, mActivitysBean.getSectionType(), holder.recyclerViewPager.getContext());
            adapter.spmFlag = spmFlag;
            holder.recyclerViewPager.setAdapter(adapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type 6 for every row of this adapter. The other adapters here use 40, 32, 23,
        // 9 and 14.
        return 6;
    }

    @Override
    public int getItemCount() {
        // There are zero rows without a section, otherwise exactly one row however many columns
        // the section has.
        return mActivitysBean == null ? 0 : 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    static class ActivityItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerViewPager recyclerViewPager;

        public ActivityItemViewHolder(View view) {
            super(view);
            recyclerViewPager = (RecyclerViewPager) view.findViewById(R.id.adapter_activity_viewpager);
            // The horizontal layout manager is set once per holder, not on each bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewPager.setLayoutManager(layoutManager);
        }
    }

}
