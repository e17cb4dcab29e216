/*
 * Static helpers that find which child of a RecyclerView sits at its center. findCenterPosition
 * and findCenterView measure against the horizontal center using child edges, and they convert
 * between child index and adapter order through a LinearLayoutManager's first visible position.
 * findViewAtCenter and findCenterAdapterPosition pick the first child, in child order, whose
 * vertical span contains the vertical center, as judged by isViewAtCenter.
 */
package com.sylara.finance.adapters.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recycler 视图中中心布局的视图
 */

public class RecyclerCenterUtils {

    /**
     * 找到RecyclerView中处于中心布局的视图
     *
     * @param rv recyclerView
     * @return View 视图中布局的视图
     */
    static View findCenterView(RecyclerView rv) {
        if (rv == null) {
            return null;
        }
        // findCenterPosition added the first visible position, so subtracting it turns the result
        // back into a child index; getChildAt returns null for an index out of range.
        int index = findCenterPosition(rv);
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            index -= ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return rv.getChildAt(index);
    }

    /**
     * 找到RecyclerView中处于中心布局的视图的位置
     *
     * @param rv recyclerView
     * @return int 中心视图的位置
     */
    static int findCenterPosition(RecyclerView rv) {
        if (rv == null) {
            return 0;
        }

        int index = 0;
        final int childCount = rv.getChildCount();
        int centerDistance = Integer.MAX_VALUE;

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = rv.getChildAt(i);
                int[] locationRV = new int[2];
                int[] itemLocation = new int[2];
                rv.getLocationOnScreen(locationRV);
                int centerX = locationRV[0] + rv.getWidth() / 2;
                if (childCount > 0) {
                    childAt.getLocationOnScreen(itemLocation);
                    // Distance is to the nearer edge of the child, not its middle: with the center
                    // at x 500, a child spanning 300 to 700 scores 200 while one spanning 480 to
                    // 560 scores 20; on a tie the earlier child is kept.
                    int tepDistance = Math.min(Math.abs(centerX - itemLocation[0]), Math.abs(itemLocation[0] + childAt.getWidth() - centerX));
                    if (tepDistance < centerDistance) {
                        centerDistance = tepDistance;
                        index = i;
                    }
                }
            }
        }

        // With no children the index stays 0 and findFirstVisibleItemPosition returns
        // RecyclerView.NO_POSITION (-1), so the result is -1; a null RecyclerView returns 0.
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            index += firstVisibleItem;
        }
        return index;
    }

    /**
     * 找到RecyclerView中处于中心布局的视图
     *
     * @param rv recyclerView
     * @return View 视图中布局的视图
     */
    static View findViewAtCenter(RecyclerView rv) {
        final int childCount = rv.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View item = rv.getChildAt(i);
                if (isViewAtCenter(rv, item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 找到RecyclerView中处于中心布局的position
     *
     * @param rv recyclerView
     * @return int 视图中布局position
     */
    static int findCenterAdapterPosition(RecyclerView rv) {
        final int childCount = rv.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View item = rv.getChildAt(i);
                if (isViewAtCenter(rv, item)) {
                    int position = rv.getChildAdapterPosition(item);
                    return position;
                }
            }
        }
        // When no child spans the vertical center, the child count is returned, which is 0 for an
        // empty RecyclerView.
        return childCount;
    }

    /**
     * 判断视图是否处于recyclerView中间
     *
     * @param rv recyclerView
     * @param v  判断的视图
     * @return true 处于中间
     */
    public static boolean isViewAtCenter(RecyclerView rv, View v) {
        // Always false when the RecyclerView has no children. Example: a top of 200 and a height
        // of 800 give centerY 600, so a view from 550 to 650 counts, and both ends are inclusive.
        boolean isVisible = false;
        final int childCount = rv.getChildCount();
        int[] locationRV = new int[2];
        int[] itemLocation = new int[2];
        rv.getLocationOnScreen(locationRV);
        //中间点距离顶部计算
        int centerY = locationRV[1] + rv.getHeight() / 2;

        if (childCount > 0) {
            v.getLocationOnScreen(itemLocation);
            //子视图顶部小于等于中间点，且子视图底部大于等于中间点。
            if (itemLocation[1] <= centerY && itemLocation[1] + v.getHeight() >= centerY) {
                isVisible = true;
            }
        }
        return isVisible;
    }
}
