/*
 * Holds the views of one fund list row and fills them from a ColumnListBean through the static
 * setFundFofData. The constructor looks up every child view once. Binding then sets divider
 * visibility from showLine, fills the rate, title, hint and tag text, and sets a click that opens
 * the bean's detail URL in WebBrowser. Last, it rebuilds the period row from the status code. The
 * status label goes into the fofState view for codes 15 and 20, or becomes an extra coloured entry
 * in the period row for codes 5 and 10.
 */
package com.finance.module.adapters.views;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.sylara.finance.app.model.ColumnListBean;
import com.finance.module.adapters.R;
import com.finance.module.adapters.utils.AdapterUtils;

public class FundFofViewHolder extends RecyclerView.ViewHolder{

    public TextView fofRateHint;
    public TextView fofTitle;
    public TextView fofTag;
    public TextView fofRate;
    public MeasureLinearLayout fofPeriod;
    public LicaiOpenTimeTextView fofState;
    public View topLine,bottomLine;

    public FundFofViewHolder(View itemView) {
        super(itemView);
        fofRateHint = itemView.findViewById(R.id.fund_fof_rate_hint);
        fofTitle = itemView.findViewById(R.id.fund_fof_title);
        fofTag = itemView.findViewById(R.id.fund_fof_tag);
        fofRate = itemView.findViewById(R.id.fund_rate);
        fofPeriod = itemView.findViewById(R.id.fund_measure_layout);
        fofState = itemView.findViewById(R.id.fund_fof_state);
        topLine = itemView.findViewById(R.id.fof_top_line);
        bottomLine = itemView.findViewById(R.id.fof_bottom_line);
    }

    /**
     * Returns without changes if the holder, its item view or the bean is null. Holders are
     * recycled, so each call hides fofState and empties fofPeriod before filling them, and content
     * from a previously bound bean does not stay.
     */
    public static void setFundFofData(final ColumnListBean bean, final FundFofViewHolder viewHolder,int showLine,boolean isFirst) {
        if (null == viewHolder || null == viewHolder.itemView || null == bean){
            return;
        }
        // showLine 1 shows only the top divider, 2 shows only the bottom one, and 3 shows the
        // bottom plus the top when isFirst; any other value leaves both dividers as they were.
        if (showLine == 1){
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.GONE);
        }else if (showLine == 2){
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }else if (showLine == 3){
            viewHolder.topLine.setVisibility(View.GONE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            if (isFirst){
                viewHolder.topLine.setVisibility(View.VISIBLE);
            }

        }
        // The rate text from AdapterUtils always gets a percent sign appended.
        viewHolder.fofRate.setText(AdapterUtils.formatValueByType2Digit(bean.getProfitRateValue()) + "%");
        viewHolder.fofTitle.setText(AdapterUtils.getTextWithDefaultValue(bean.getAssetTypeDotItemName()));
        viewHolder.fofRateHint.setText(AdapterUtils.getTextWithDefaultValue(bean.getProfitRateName()));
        viewHolder.fofTag.setText(AdapterUtils.getTextWithDefaultValue(bean.getFundTag()));
        // Hidden by default; only codes 15 and 20 with a non-empty status label show it again.
        viewHolder.fofState.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this call's bean, so binding the holder again replaces it
                // with a listener for the new bean.
                if (viewHolder.itemView.getContext() != null) {
                    WebBrowser.start(viewHolder.itemView.getContext(),
                            bean.getDetailUrl());
                }
            }
        });

        int fofStatus = bean.getFofStatus();
        String statusText = "";
        String timeText = bean.getFofRunLabel();
        String time = "";
        // Codes 5 and 10 send the status label to the period row; 15 and 20 put it in fofState,
        // with setIsRed true for 15 and false for 20; any other code shows no status.
        switch (fofStatus) {
            case 5:
            case 10:
                statusText = bean.getFofStatusLabel();
                break;
            case 20:
                viewHolder.fofState.setIsRed(false);
                if (!TextUtils.isEmpty(bean.getFofStatusLabel())) {
                    // Each "|" in the label becomes a line break, so "a|b" shows on two lines.
                    time = bean.getFofStatusLabel().replace("|", "\n");
                    viewHolder.fofState.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.fofState.setVisibility(View.GONE);
                }
                viewHolder.fofState.setText(time);
                break;

            case 15:
                viewHolder.fofState.setIsRed(true);
                if (!TextUtils.isEmpty(bean.getFofStatusLabel())) {
                    time = bean.getFofStatusLabel().replace("|", "\n");
                    viewHolder.fofState.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.fofState.setVisibility(View.GONE);
                }
                viewHolder.fofState.setText(time);
                break;
            default:
                break;
        }
        // Emptied first so that binding a recycled holder again does not append duplicate entries.
        viewHolder.fofPeriod.removeAllViews();
        //状态及时间文字提示
        TextView textViewTime;
        // With a status label, it is added first in its own colour, and the run label gets a " | "
        // prefix, so the row reads "status | run".
        if (!TextUtils.isEmpty(statusText)) {
            textViewTime = (TextView) LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.adapter_fund_period, null, false);
            textViewTime.setText(statusText);
            textViewTime.setTextColor(0xfffa6146);
            viewHolder.fofPeriod.addView(textViewTime);
            timeText = " | " + timeText;
        }

        // The run label entry is always added after any status entry, even when the label is
        // empty.
        textViewTime = (TextView) LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.adapter_fund_period, null, false);
        textViewTime.setText(timeText);
        textViewTime.setTextColor(0xff606980);
        viewHolder.fofPeriod.addView(textViewTime);
    }
}
