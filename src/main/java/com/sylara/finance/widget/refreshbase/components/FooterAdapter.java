/*
 * Shows one full-width footer row at the end of a vlayout list, holding a FooterLoadingLayout that
 * displays the load-more state. The adapter keeps the state and no-more text itself, so every
 * created or rebound footer view is brought up to date from these fields. setState writes to the
 * tracked view and requests a rebind. After the adapter is detached from its RecyclerView,
 * setState only records the state until a view is created or bound again.
 */
package com.sylara.finance.widget.refreshbase.components;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.widget.refreshbase.IPullToRefresh;

public class FooterAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private IPullToRefresh.State state;
    private FooterLoadingLayout.OnReloadDataListener reloadListener;
    private String noMoreText;
    private FooterLoadingLayout footerLayout;

    public FooterAdapter(FooterLoadingLayout.OnReloadDataListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 1000;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooterHolder((FooterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFooterHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference makes later setState calls only store the state.
        this.footerLayout = null;
    }

    public FooterViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        // Only the most recently created or bound footer view is tracked for setState.
        footerLayout = new FooterLoadingLayout(parent.getContext());
        footerLayout.setBackgroundColor(Color.WHITE);
        if (this.state != null) {
            footerLayout.setState(this.state);
        }
        footerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerLayout.setOnReloadDataListener(reloadListener);
        return new FooterViewHolder(footerLayout);
    }

    public void bindFooterHolder(FooterViewHolder holder, int position) {
        // Binding takes over tracking of this holder's view, since the recycler may bind a holder
        // other than the last one created.
        footerLayout = holder.footerLayout;
        if (this.state != null) {
            holder.footerLayout.setState(this.state);
        }
        // The no-more text is applied only here, so setNoMoreText takes effect at the next bind,
        // such as the one setState triggers.
        holder.footerLayout.setNoMoreText(noMoreText);
    }

    public void setNoMoreText(String noMoreText) {
        this.noMoreText = noMoreText;
    }

    public IPullToRefresh.State getState() {
        return state;
    }

    public void setState(IPullToRefresh.State state) {
        this.state = state;
        if (this.footerLayout != null) {
            this.footerLayout.setState(this.state);
            // Notifying item 0 makes the recycler rebind, which reapplies the state and the
            // no-more text through bindFooterHolder.
            this.notifyItemChanged(0);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterLoadingLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerLayout = (FooterLoadingLayout) itemView;
        }
    }
}
