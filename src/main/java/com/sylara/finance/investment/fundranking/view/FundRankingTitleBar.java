/*
 * Header bar for the fund ranking list. It inflates its own layout into itself and keeps three
 * text views: fund name, worth date and unit worth. Callers can set the worth date text and its
 * click listener. They can also switch between two looks: a default one with a down arrow, and an
 * expanded one with muted side columns, a highlighted date and an up arrow.
 */
package com.sylara.finance.investment.fundranking.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 基金排行(FundRanking) 列表标题条
 */
public class FundRankingTitleBar extends FrameLayout {

    private TextView fundNameView;
    private TextView worthDateView;
    private TextView unitWorthView;

    public FundRankingTitleBar(@NonNull Context context) {
        super(context);
        initViews();
    }

    public FundRankingTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FundRankingTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors. The layout is inflated without a parent and then added, so
     * the root's layout attributes from XML are not applied, and FrameLayout's default layout
     * params are used instead.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.layout_fundranking_titlebar, null, false);
        addView(rootView);

        fundNameView = (TextView) rootView.findViewById(R.id.fundranking_fundname);
        worthDateView = (TextView) rootView.findViewById(R.id.fundranking_worth_date);
        unitWorthView = (TextView) rootView.findViewById(R.id.fundranking_unit_worth);
    }

    public void setFundrankingWorthDate(String worthDate) {
        // A null or empty date leaves the text currently shown.
        if (!TextUtils.isEmpty(worthDate)) {
            worthDateView.setText(worthDate);
        }
    }

    public void setWorthDateClickListener(OnClickListener listener) {
        // Makes the date view clickable explicitly before attaching the listener.
        worthDateView.setClickable(true);
        worthDateView.setOnClickListener(listener);
    }

    /**
     * All three labels use the same dark colour, and a down arrow is drawn to the right of the
     * date.
     */
    public void setDefaultStyle() {
        fundNameView.setTextColor(getResources().getColor(R.color.color_363e51));
        unitWorthView.setTextColor(getResources().getColor(R.color.color_363e51));
        worthDateView.setTextColor(getResources().getColor(R.color.color_363e51));
        worthDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fund_ranking_arrow_down, 0);
    }

    /**
     * The name and unit-worth columns are greyed out, the date gets the accent colour, and the
     * arrow flips to point up.
     */
    public void setExpandedStyle() {
        fundNameView.setTextColor(getResources().getColor(R.color.color_a9afbe));
        unitWorthView.setTextColor(getResources().getColor(R.color.color_a9afbe));
        worthDateView.setTextColor(getResources().getColor(R.color.color_f66555));
        worthDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fund_ranking_arrow_up, 0);
    }
}
