/*
 * Wraps a TemplateAdapter in a single-item outer adapter whose holder contains a nested
 * TemplateRecyclerView and a BannerIndicator. Binding attaches the inner adapter and sets the
 * bottom margin. It then sets up paging per template type: auto-scrolling infinite banners for 17,
 * paged cards with an indicator below for 21, and an auto-scrolling carousel for 25.
 * setTemplateEvents must run before the first bind, because binding adds a change listener to
 * mTemplateEvents and passes the same events to the inner adapter's window rotation.
 */
package com.sylara.finance.adapters.templates.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.common.TemplateColumn;
import com.sylara.finance.adapters.templates.view.TemplateRecyclerView;
import com.sylara.finance.adapters.views.BannerIndicator;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;

public final class TemplateComplexAdapter extends BaseTemplateAdapter<TemplateComplexAdapter.ComplexHolder> {

    private TemplateColumn mTemplateColumn;
    /**
     * Shared by every ComplexHolder's nested list so inner item views can be reused across them.
     */
    private RecyclerView.RecycledViewPool mViewPool;
    private TemplateAdapter mTemplateAdapter;
    private TemplateEvents mTemplateEvents;
    /**
     * Set once a type-25 carousel has started, which blocks later binds. It is cleared when a new
     * holder is created, so a fresh view is set up again.
     */
    private boolean bind = false;

    /**
     * Copies only the template type; templateMode stays at its default here, and the margin logic
     * reads the column's mode directly.
     */
    TemplateComplexAdapter(@NonNull TemplateColumn column, @NonNull Context context) {
        mViewPool = new RecyclerView.RecycledViewPool();
        mTemplateColumn = column;
        templateType = column.getTemplateType();
        mTemplateAdapter = new TemplateAdapter(column, context);
    }

    @NonNull
    @Override
    public ComplexHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_complex_layout, parent, false);
        bind = false;
        return new ComplexHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplexHolder holder, int position) {
        // Skips rebinding a started type-25 carousel, which would restart auto-scroll.
        if (bind) {
            return;
        }

        Context context = holder.itemView.getContext();
        if (mViewPool != null) {
            holder.recyclerView.setRecycledViewPool(mViewPool);
        }
        holder.recyclerView.initType(mTemplateColumn.getTemplateType());
        // The inner adapter takes this adapter's spmFlag, so click tracking ids match the outer
        // section.
        mTemplateAdapter.spmFlag = spmFlag;
        holder.recyclerView.setAdapter(mTemplateAdapter);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.recyclerView.getLayoutParams();
        // Expand style 101 gets the smaller 7dp margin; mode 1005 gets none; all others get 15dp.
        if (TemplateHelper.getTemplateExpandStyle(templateType) == 101) {
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(holder.recyclerView.getContext(), HORIZONTAL_MARGIN_BOTTOM_WITH_SHADOW);
        } else if (mTemplateColumn.getTemplateMode() == 1005) {
            marginLayoutParams.bottomMargin = 0;
        } else {
            marginLayoutParams.bottomMargin = DensityUtils.dp2px(holder.recyclerView.getContext(), HORIZONTAL_MARGIN_BOTTOM);
        }

        // Banners with more than one item page one card at a time, loop and auto-scroll. The
        // indicator is pinned inside the list's bottom edge, 16dp up.
        if (templateType == 17 && mTemplateAdapter.getItemCount() > 1) {
            holder.recyclerView.setPagerSnap(Gravity.CENTER);
            holder.recyclerView.setInfinite(true);
            holder.recyclerView.setAutoScrollSpeed(500);
            holder.recyclerView.startAutoScroll();
            RelativeLayout.LayoutParams indexLayoutParams = (RelativeLayout.LayoutParams) holder.indicator.getLayoutParams();
            if (indexLayoutParams != null) {
                indexLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.recyclerView.getId());
                indexLayoutParams.topMargin = 0;
                indexLayoutParams.bottomMargin = DensityUtils.dp2px(context, 16);
            }

            holder.indicator.setUpWithRecyclerView(holder.recyclerView, mTemplateAdapter.getItemCount());
            holder.indicator.setVisibility(View.VISIBLE);
        } else if (templateType == 21 && mTemplateAdapter.getItemCount() > 1) {
            holder.recyclerView.setPagerSnap(Gravity.CENTER);
            RelativeLayout.LayoutParams indexLayoutParams = (RelativeLayout.LayoutParams) holder.indicator.getLayoutParams();
            if (indexLayoutParams != null) {
                indexLayoutParams.addRule(RelativeLayout.BELOW, holder.recyclerView.getId());
                indexLayoutParams.topMargin = DensityUtils.dp2px(context, -3);
                indexLayoutParams.bottomMargin = 0;
            }

            holder.indicator.setUpWithRecyclerView(holder.recyclerView, mTemplateAdapter.getItemCount());
            holder.indicator.setVisibility(View.VISIBLE);
        } else if (templateType == 25) {
            holder.indicator.setVisibility(View.GONE);
            if (mTemplateAdapter.getItemCount() > 1) {
                bind = true;
                holder.recyclerView.setInfinite(true);
                holder.recyclerView.setAutoScrollSpeed(500);
                holder.recyclerView.startAutoScroll();

                // Pager snapping is posted to run after the pending layout pass rather than at
                // once.
                holder.recyclerView.post(() -> holder.recyclerView.setPagerSnap(Gravity.CENTER));
                holder.recyclerView.scrollByPositionFixed();
            }
        }

        // Added once per holder, so rebinding does not stack listeners. On an exchange event it
        // scrolls to the start of the current cycle. For example, in infinite mode with current
        // position 103 and 5 items, it scrolls to 100; otherwise it scrolls to 0. Auto-scroll is
        // then restarted.
        if (!holder.changeListenerAdded) {
            holder.changeListenerAdded = true;
            mTemplateEvents.addOnChangeListener(() -> {
                int adapterPosition = 0;
                if (holder.recyclerView.isInfinite()) {
                    int currentPosition = holder.recyclerView.getCurrentPosition();
                    int ofselect = currentPosition % mTemplateAdapter.getItemCount();
                    adapterPosition = currentPosition - ofselect;
                }
                holder.recyclerView.smoothScrollToPosition(adapterPosition);
                holder.recyclerView.restartAutoScroll();
            });
        }
    }

    /**
     * The whole column is one outer item, present only when it has models.
     */
    @Override
    public int getItemCount() {
        return (mTemplateColumn != null && !CollectionUtils.isEmpty(mTemplateColumn.getTemplateModels())) ? 1 : 0;
    }

    /**
     * Lays out the single item with a transparent background for type 21 and an opaque light grey
     * background otherwise.
     */
    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setItemCount(1);
        if (templateType == 21) {
            layoutHelper.setBgColor(0x00000000);
        } else {
            layoutHelper.setBgColor(0xFFF7F8FA);
        }
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for the one outer item.
        return 1000;
    }

    void setTemplateEvents(TemplateEvents templateEvents) {
        mTemplateEvents = templateEvents;
        mTemplateAdapter.setTemplateEvents(mTemplateEvents);
    }

    /**
     * Holds the nested list, the indicator, and whether this holder has already added its change
     * listener.
     */
    class ComplexHolder extends RecyclerView.ViewHolder {
        TemplateRecyclerView recyclerView;
        BannerIndicator indicator;
        boolean changeListenerAdded;

        ComplexHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.template_recyclerview);
            indicator = itemView.findViewById(R.id.template_indicator);
        }
    }
}
