/*
 * Extends PagerSnapHelper so that a horizontal list snaps the child nearest the chosen edge to
 * that edge, offset by alignMargin. findSnapView picks the child, and calculateDistanceToFinalSnap
 * gives the scroll that aligns it. For CENTER gravity, or a list that cannot scroll horizontally,
 * both defer to PagerSnapHelper. attachToRecyclerView keeps the list so that scrollToPosition can
 * jump and then apply the same alignment.
 */
package com.sylara.finance.adapters.templates.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a horizontal row one page at a time, with the page aligned to the row's start or end
 * (alignMargin in from that edge) or centred, as the gravity says.
 */
public class GravityPagerSnapHelper extends PagerSnapHelper {

    private final int gravity;
    /**
     * In pixels and read on each snap, so it can be changed at any time; it moves the snap line
     * inward from the start or end padding.
     */
    private int alignMargin;
    private RecyclerView recyclerView;
    /**
     * Cached helper, cleared on attach and rebuilt when the list's layout manager changes.
     */
    private OrientationHelper horizontalHelper;

    /**
     * @param gravity Gravity.START, Gravity.CENTER or Gravity.END
     */
    public GravityPagerSnapHelper(int gravity) {
        this.gravity = gravity;
    }

    public void setAlignMargin(int alignMargin) {
        this.alignMargin = alignMargin;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        // Cleared so that a helper built for the previous list's layout manager is not reused.
        horizontalHelper = null;
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Jumps to position and aligns it as a snap would.
     */
    public void scrollToPosition(int position) {
        final RecyclerView view = recyclerView;
        if (view == null) {
            return;
        }
        view.scrollToPosition(position);
        // Posted so the alignment runs after scrollToPosition's layout has placed the children;
        // run at once, findSnapView would still see the old children.
        view.post(() -> {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            View snapView = findSnapView(layoutManager);
            if (snapView != null) {
                int[] distance = calculateDistanceToFinalSnap(layoutManager, snapView);
                if (distance != null) {
                    // Applied at once, without animation.
                    view.scrollBy(distance[0], distance[1]);
                }
            }
        });
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (gravity == Gravity.CENTER || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int[] out = new int[2];
        // Any gravity other than START or CENTER takes the END branch.
        if (gravity == Gravity.START) {
            // Example: padded start 16, margin 8, child start 40 gives 40 - 16 - 8 = 16; scrolling
            // by 16 moves the child start to 24, which is 8 in from the padding.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding() - alignMargin;
        } else {
            // Example: padded end 320, margin 8, child end 300 gives 300 - 320 + 8 = -12;
            // scrolling by -12 moves the child end to 312, which is 8 in from the padding.
            out[0] = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding() + alignMargin;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (gravity == Gravity.CENTER || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        // Only attached children are scanned; with none, null is returned and nothing snaps.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = gravity == Gravity.START
                    ? Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding() - alignMargin)
                    : Math.abs(helper.getDecoratedEnd(child) - helper.getEndAfterPadding() + alignMargin);
            // The strict comparison means that on a tie the earlier child in layout order wins.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the list's layout manager has been replaced, since the helper measures
        // through one specific layout manager.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
