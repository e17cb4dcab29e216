/*
 * Shows yield ranges as a dropdown list anchored below a target view, with the current code
 * highlighted. setYieldRanges must supply the ranges before show does anything. Each show builds a
 * new PopupWindow and YieldRangeAdapter. Tapping a row dismisses the window and reports the chosen
 * range and its position. Every dismissal, whether by selection, an outside tap or dismiss(),
 * reports onDismissed.
 */
package com.sylara.finance.investment.fundranking.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.finance.R;
import com.sylara.finance.app.model.fund.FundRankInit;
import com.sylara.finance.investment.fundranking.adapter.YieldRangeAdapter;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;

import java.util.List;

/**
 * 基金排行榜收益区间筛选弹出浮层控件
 */
public class FundRankingYieldPopup {

    private PopupWindow popupWindow;
    private Activity activity;
    private YieldRangeAdapter adapter;
    private List<FundRankInit.Data.YieldRangeList> yieldRanges;

    public FundRankingYieldPopup(Activity activity) {
        this.activity = activity;
    }

    public void setYieldRanges(List<FundRankInit.Data.YieldRangeList> yieldRanges) {
        // Only the first non-null list is kept, and later calls are ignored. A call with null
        // leaves the popup open to a later assignment.
        if (this.yieldRanges == null) {
            this.yieldRanges = yieldRanges;
        }
    }

    public boolean hasYieldRanges() {
        return !CollectionUtils.isEmpty(yieldRanges);
    }

    public boolean isShowing() {
        // Also reports false once the activity is finishing, and in that case dismiss does
        // nothing.
        return popupWindow != null && popupWindow.isShowing() && activity != null && !activity.isFinishing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
            // Clearing the field makes isShowing false until the next show.
            popupWindow = null;
        }
    }

    public void show(String yieldRangeCode, View target, final YieldRangeSelectListener listener) {
        // Shows nothing when there is no activity or no ranges to list.
        if (activity == null || CollectionUtils.isEmpty(yieldRanges)) {
            return;
        }
        popupWindow = new PopupWindow();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.popupwindow_fundranking_layout, null, false);

        ListView listView = (ListView) contentView.findViewById(R.id.fundranking_window_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(activity.getResources().getDrawable(R.drawable.listview_divider_line));
        listView.setDividerHeight(DensityUtils.dp2px(activity, 0.5f));
        adapter = new YieldRangeAdapter(activity);
        listView.setAdapter(adapter);
        // Passing the current code makes the matching row appear highlighted.
        adapter.updateYieldRanges(yieldRangeCode, yieldRanges);
        // Dismissing here also runs the dismiss listener, so a selection reports onDismissed as
        // well as onYieldRangeSelected.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (listener != null) {
                // The item is the YieldRangeList at this position in the adapter's list.
                listener.onYieldRangeSelected((FundRankInit.Data.YieldRangeList) adapterView.getItemAtPosition(i), i);
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Together with the background drawable set below, this lets outside taps and the back key
        // close the window, which then runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.Popup_Animation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Runs for every dismissal path. The guard only matters if the window is still showing,
        // and the listener is then told the popup closed.
        popupWindow.setOnDismissListener(() -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (listener != null) {
                listener.onDismissed();
            }
        });
        // Drops down directly below the target with no offset, at full width and with height
        // fitted to the list.
        popupWindow.showAsDropDown(target, 0, 0);
    }

    /**
     * Callbacks for show(). Both are optional, since show accepts a null listener.
     */
    public interface YieldRangeSelectListener {

        void onYieldRangeSelected(FundRankInit.Data.YieldRangeList yieldRange, int position);

        void onDismissed();
    }
}
