/*
 * Holds the yield ranges copied in by setDateList and shows them in a PopupWindow below an anchor
 * view. show builds a fresh window on each call and keeps it in window, which isShowing and
 * dismiss read; before the first show both find no window and do nothing. The code of the range in
 * use is passed to show to mark its row, and one listener hears of a choice and of each close.
 */
package com.baidu.finance.module.investment.fundranking.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.fund.FundRanking;

import java.util.ArrayList;
import java.util.List;

/**
 * The old ranking page's yield range filter: a list dropped below the filter bar, the range in use
 * marked; a tap chooses a range and closes it.
 */
public class FundRankingFilterPopup {

    /**
     * Callbacks of one shown window: onDateSelected gets the tapped range, and onDismiss runs
     * whenever the window closes, whether by a tap on a row, a touch outside or the back key.
     */
    public interface OnDateSelectListener {
        void onDateSelected(FundRanking.Data.YieldRangeList date);

        void onDismiss();
    }

    private final Activity activity;
    /**
     * Backs the list adapter directly, so the rows are these entries in this order.
     */
    private final List<FundRanking.Data.YieldRangeList> dates = new ArrayList<FundRanking.Data.YieldRangeList>();
    private PopupWindow window;

    public FundRankingFilterPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the ranges with the entries of list; list itself is not kept, so later changes to
     * it don't reach the popup.
     */
    public void setDateList(List<FundRanking.Data.YieldRangeList> list) {
        dates.clear();
        dates.addAll(list);
    }

    public boolean hasData() {
        return !dates.isEmpty();
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
    }

    /**
     * With no ranges nothing is shown and the listener is never called.
     */
    public void show(final String currentCode, View anchor, final OnDateSelectListener listener) {
        if (dates.isEmpty()) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.popupwindow_fundranking_layout, null, false);
        ListView list = (ListView) content.findViewById(R.id.fundranking_window_listview);
        list.setAdapter(new ArrayAdapter<FundRanking.Data.YieldRangeList>(activity,
                R.layout.adapter_fundranking_window_item, R.id.fundranking_item_text, dates) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                FundRanking.Data.YieldRangeList date = getItem(position);
                TextView text = (TextView) row.findViewById(R.id.fundranking_item_text);
                text.setText(date.getYieldRangeDesc());
                // A row is marked only when its code is non-null and equal to currentCode; a null
                // currentCode marks no row.
                text.setSelected(date.getYieldRangeCode() != null && date.getYieldRangeCode().equals(currentCode));
                text.setTextColor(text.isSelected() ? 0xFFE64545 : 0xFF333333);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window closes before the choice is passed on; that close also reaches
                // listener.onDismiss through the dismiss listener set below.
                dismiss();
                listener.onDateSelected(dates.get(position));
            }
        });
        // The last argument makes the window focusable so it takes the back key; with the
        // background set below, a touch outside closes it too.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
        window.showAsDropDown(anchor, 0, 0);
    }
}
