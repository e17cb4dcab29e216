package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

import home.cards.AppLog;

/**
 * LinearLayoutManager for the card rows. Smooth scrolls all go through one LinearSmoothScroller,
 * whose interpolator TemplateRecyclerView reads to time its auto scroll; a layout pass that meets
 * an adapter changed under it is dropped instead of crashing the list.
 */
public class FixLinearLayoutManager extends LinearLayoutManager {

    private final LinearSmoothScroller linearSmoothScroller;

    public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        linearSmoothScroller = new LinearSmoothScroller(context);
    }

    public LinearSmoothScroller getLinearSmoothScroller() {
        return linearSmoothScroller;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLog.logException(e);
        }
    }
}
