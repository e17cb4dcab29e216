/*
 * A limit panel inflated from a layout resource with two sections. The amount section has a
 * progress bar, a progress text and a label, and the time section has a countdown text and a
 * description. Its child views are public fields that callers fill directly, and setLimitType
 * chooses which section is visible.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.widget.CounterDownText;

public class TemplateAssetLimitView extends LinearLayout {

    /**
     * initView assigns these fields from the inflated layout, so they are only usable after
     * construction; callers set progress and texts on them.
     */
    public RelativeLayout amountLimitLayout;
    public ProgressBar amountLimitProgress;
    public TextView amountLimitProgressText;
    public LinearLayout timeLimitLayout;
    public CounterDownText timeLimitCountdown;
    public TextView timeLimitDesc;
    public TextView amountLimitLabel;

    public TemplateAssetLimitView(Context context) {
        super(context);
        initView(context); 
    }

    public TemplateAssetLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.template_asset_limit, this);
        this.amountLimitLayout = (RelativeLayout) findViewById(R.id.asset_amount_limit_layout);
        this.amountLimitProgress = (ProgressBar) findViewById(R.id.asset_amount_limit_progress);
        this.amountLimitProgressText = (TextView) findViewById(R.id.asset_amount_limit_progress_text);
        this.timeLimitLayout = (LinearLayout) findViewById(R.id.asset_time_limit_layout);
        this.timeLimitCountdown = (CounterDownText) findViewById(R.id.asset_time_limit_countdown);
        this.timeLimitDesc = (TextView) findViewById(R.id.asset_time_limit_desc);
        this.amountLimitLabel = (TextView) findViewById(R.id.asset_amount_limit_label);
    }

    /**
     * Type 1 shows only the time section, type 2 shows only the amount section, and any other
     * value hides both. Each branch sets both visibilities, so a later call fully replaces the
     * earlier choice.
     */
    public void setLimitType(int limitType) {
        if (limitType == 1) {
            timeLimitLayout.setVisibility(VISIBLE);
            amountLimitLayout.setVisibility(GONE);
        } else if (limitType == 2) {
            timeLimitLayout.setVisibility(GONE);
            amountLimitLayout.setVisibility(VISIBLE);
        } else {
            timeLimitLayout.setVisibility(GONE);
            amountLimitLayout.setVisibility(GONE);
        }
    }
}
