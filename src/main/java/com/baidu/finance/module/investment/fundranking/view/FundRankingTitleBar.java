/*
 * Header bar that inflates a fixed layout holding three text views (fund name, worth date, unit
 * worth) and exposes setters for the date text, a click listener on the date, and two colour
 * schemes. Every constructor calls initViews, so the view fields are set before any public method
 * can run. applyNormalStyle and applyHighlightStyle are meant to be switched between: each
 * recolours all three texts and swaps the date's trailing arrow between the down and up drawables.
 */
package com.baidu.finance.module.investment.fundranking.view;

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

import gpt.R;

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

    private void initViews() {
        // Inflated without a parent and then added, so the content gets the FrameLayout default
        // layout params rather than any set on the layout's root.
        View contentView= LayoutInflater.from(getContext()).inflate(R.layout.layout_fundranking_titlebar,null,false);
        addView(contentView);
        fundNameView = contentView.findViewById(R.id.fundranking_fundname);
        worthDateView = contentView.findViewById(R.id.fundranking_worth_date);
        unitWorthView = contentView.findViewById(R.id.fundranking_unit_worth);
    }


    public void setFundrankingWorthDate(String worthDate) {
        // A null or empty date keeps whatever text is already shown.
        if (!TextUtils.isEmpty(worthDate)) {
            worthDateView.setText(worthDate);
        }
    }

    public void setWorthDateClickListener(View.OnClickListener onClickListener) {
        worthDateView.setClickable(true);
        worthDateView.setOnClickListener(onClickListener);
    }

    public void applyNormalStyle() {
        fundNameView.setTextColor(getResources().getColor(R.color.color_363e51));
        unitWorthView.setTextColor(getResources().getColor(R.color.color_363e51));
        worthDateView.setTextColor(getResources().getColor(R.color.color_363e51));
        // The arrow sits at the right end of the date text; the zeros mean no drawable on the
        // other three sides.
        worthDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fund_ranking_arrow_down, 0);
    }

    public void applyHighlightStyle() {
        fundNameView.setTextColor(getResources().getColor(R.color.color_a9afbe));
        unitWorthView.setTextColor(getResources().getColor(R.color.color_a9afbe));
        // Highlight mutes the name and worth and gives the date its own colour, with the arrow
        // pointing up instead of down.
        worthDateView.setTextColor(getResources().getColor(R.color.color_f66555));
        worthDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fund_ranking_arrow_up, 0);
    }
}
