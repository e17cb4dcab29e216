/*
 * Wraps another RecyclerView adapter and forwards view creation, binding, counts, ids, view types
 * and lifecycle calls to it. After each bind it resizes the item to a width derived from the
 * pager's measured width and the item count. Observers are registered on both adapters, so change
 * notifications from the wrapped adapter reach the RecyclerView observing this one. One item fills
 * the pager's inner width and two share it. Three or more get about 1/2.43 of the pager, so
 * roughly 2.4 items span it, and some layout types replace the computed width with a fixed dp
 * value.
 */
package com.sylara.finance.adapters.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import home.cards.DensityUtils;

public class ItemWidthAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerViewPager recyclerViewPager;
    RecyclerView.Adapter<VH> wrappedAdapter;
    /**
     * Chooses the fixed-width overrides: 8 applies with three or more items, 10 and 13 with two or
     * more.
     */
    private int layoutType;

    ItemWidthAdapter(
            RecyclerViewPager recyclerViewPager,
            RecyclerView.Adapter<VH> wrapped,
            int layoutType) {
        wrappedAdapter = wrapped;
        this.recyclerViewPager = recyclerViewPager;
        this.layoutType = layoutType;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(VH holder) {
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
        // Resizing runs after the wrapped bind, so the width set here replaces any width that bind
        // put in the layout params.
        adjustItemLayout(holder);

    }

    private void adjustItemLayout(VH holder) {
        final View itemView = holder.itemView;

        if (itemView == null || itemView.getContext() == null) {
            return;
        }

        // Every width below subtracts this margin, and every item gets it as its right margin.
        final int pageMargin = DensityUtils.dp2px(itemView.getContext(), 0f);
        // This is the wrapped adapter's count; with no items none of the branches changes the
        // view.
        final int wrappedItemCount = getItemCount();

        if (wrappedItemCount == 1) {
            // For example, with a measured width of 1080, paddings of 30 and a zero margin, the
            // single item is 1080 - 30 - 30 - 0 = 1020 px wide.
            int itemWidth = recyclerViewPager.getMeasuredWidth() - recyclerViewPager.getPaddingLeft() - recyclerViewPager.getPaddingRight() - pageMargin;
            ViewGroup.MarginLayoutParams marginLayoutParams;
            // New params use height -1, which is MATCH_PARENT; existing params are cast to
            // MarginLayoutParams, which RecyclerView.LayoutParams extends.
            if (itemView.getLayoutParams() == null) {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(itemWidth, -1);
                marginLayoutParams.rightMargin = pageMargin;
                marginLayoutParams.leftMargin = 0;
            } else {

                marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.width = itemWidth;
                marginLayoutParams.rightMargin = pageMargin;
                marginLayoutParams.leftMargin = 0;
            }
            itemView.setLayoutParams(marginLayoutParams);
        } else if (wrappedItemCount == 2) {
            // the space left after padding and margins is divided by 2
            int itemWidth = (int) ((recyclerViewPager.getMeasuredWidth() - recyclerViewPager.getPaddingLeft() - recyclerViewPager.getPaddingRight() - 2 * pageMargin) / 2f);
            // With two items, the inner width is halved, so 1080 minus 60 of padding gives 510 px
            // at a zero margin; types 10 and 13 use 215 dp instead, and this branch leaves the
            // left margin as it is.
            if (layoutType == 10 || layoutType == 13) {
                itemWidth = DensityUtils.dp2px(itemView.getContext(), 215);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (itemView.getLayoutParams() == null) {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(itemWidth, -1);
                marginLayoutParams.rightMargin = pageMargin;
            } else {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.width = itemWidth;
                marginLayoutParams.rightMargin = pageMargin;
            }
            itemView.setLayoutParams(marginLayoutParams);
        } else if (wrappedItemCount > 2) {
            // Padding is not subtracted here: 1080 / 2.43 is about 444.4, truncated to 444 px;
            // type 8 then uses 145 dp, and types 10 and 13 use 215 dp.
            int itemWidth = (int) ((recyclerViewPager.getMeasuredWidth() - 2 * pageMargin) / 2.43f);
            if (layoutType == 8) {
                itemWidth = DensityUtils.dp2px(itemView.getContext(), 145);
            } else if (layoutType == 10 || layoutType == 13) {
                itemWidth = DensityUtils.dp2px(itemView.getContext(), 215);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (itemView.getLayoutParams() == null) {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(itemWidth, -1);
                marginLayoutParams.rightMargin = pageMargin;
                marginLayoutParams.leftMargin = 0;
            } else {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.rightMargin = pageMargin;
                marginLayoutParams.width = itemWidth;
                marginLayoutParams.leftMargin = 0;
            }
            itemView.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        // Stable-id mode is kept the same on both adapters, because getItemId comes from the
        // wrapped one.
        wrappedAdapter.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }
}
