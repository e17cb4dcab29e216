package com.sylara.finance.adapters.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * One tab of the rush row: the start time as title, a state subtitle, a clock shown while the
 * rush is on, and a line that separates it from the tab on its left.
 */
public class RushTabView extends LinearLayout {

    private TextView titleView;
    private TextView subTitleView;
    private View clockView;
    private View leftLine;

    public RushTabView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.rush_tab_view, this);
        titleView = (TextView) findViewById(R.id.rush_tab_title);
        subTitleView = (TextView) findViewById(R.id.rush_tab_subtitle);
        clockView = findViewById(R.id.rush_tab_clock);
        leftLine = findViewById(R.id.rush_tab_left_line);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setSubTitleBold(boolean bold) {
        subTitleView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setClockVisible(boolean visible) {
        clockView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The selected tab's texts are drawn in the brand red, the others in the dark text colour.
     */
    public void setTextColor(boolean selected) {
        int color = getResources().getColor(selected ? R.color.color_brand_red : R.color.color_121c32);
        titleView.setTextColor(color);
        subTitleView.setTextColor(color);
    }

    public void setLeftLineVisible(boolean visible) {
        leftLine.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
