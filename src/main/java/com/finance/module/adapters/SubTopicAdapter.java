/*
 * Binds hot topic items through data binding into a linear vlayout section, one card per item.
 * bind uses the item's display value to choose which left block to show. It fills the rate or
 * selling text with colours that follow the sign of the profit rate, and falls back to "--" for a
 * missing topic name or reason. It then wires a tracked click to the detail URL. The rate and
 * sales point text sizes are fitted last, after their text is final, and mSize is added to each
 * position to form the tracking index.
 */
package com.finance.module.adapters;

import android.databinding.DataBindingUtil;
import home.cards.StatParams;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.HotTopicModel;
import home.cards.FontManager;
import com.sylara.finance.utils.FormatUtils;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.finance.module.adapters.databinding.AdapterHotTopicBinding;

import home.cards.StatTracker;
import home.cards.DensityUtils;
import home.cards.StatEvent;
import home.cards.StatUtil;
import home.cards.TextViewUtils;

import java.util.List;

public class SubTopicAdapter extends DataBoundListAdapter<HotTopicModel.HotTopicBean, AdapterHotTopicBinding> {
    public StatParams spmFlag;
    /**
     * Added to the zero-based position for the tracking id: with mSize 3 the first item uses index
     * 3.
     */
    private int mSize;
    public SubTopicAdapter(int size){
        mSize = size;
    }

    public SubTopicAdapter(List<HotTopicModel.HotTopicBean> data,int size) {
       replace(data);
        mSize = size;
    }

    @Override
    public int getItemViewType(int position) {
        return 27;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }

    @Override
    protected AdapterHotTopicBinding createBinding(ViewGroup parent) {
        AdapterHotTopicBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_hot_topic, parent, false);
        return binding;
    }

    @Override
    protected void bind(AdapterHotTopicBinding binding, HotTopicModel.HotTopicBean item, int position) {
        int display = item.getdisplay();
        // display 1 shows the description block and 2 shows the rate block; any other value
        // changes neither block's visibility, leaving them as the layout or a recycled binding
        // left them.
        if (display == 1) {
            binding.leftRate.setVisibility(View.GONE);
            binding.leftDesc.setVisibility(View.VISIBLE);
            if (item.getSellingDesc() != null) {
                binding.sellingDesc.setText(item.getSellingDesc());
                binding.sellingDesc.getPaint().setFakeBoldText(true);
            } else {
                binding.sellingDesc.setText("--");
            }
        } else if (display == 2) {
            binding.leftRate.setVisibility(View.VISIBLE);
            binding.leftDesc.setVisibility(View.GONE);
            if (item.getProfitRateValue() != null) {
                // The shown text comes from the formatted field through orDash, while the colour
                // follows the numeric value.
                binding.returnRate.setText(FormatUtils.orDash(item.getProfitRateFmt()));
                binding.returnRate.setTypeface(FontManager.getRegularFont());
                // The sign picks the rate colour and circle: zero uses the neutral colour with the
                // blue circle, negative the green one and positive the red one, so -0.5 goes
                // green.
                if (item.getProfitRateValue().floatValue() == 0.0f) {
                    binding.returnRate.setTextColor(0xFF868E9E);
                    binding.leftRate.setBackgroundResource(R.drawable.dotted_circle_blue);
                    // The sales point takes the rate's colour only when its text exists; a null
                    // description is handled below with "--" in the neutral colour.
                    if (item.getProfitRateTypeDesc() != null) {
                        binding.salesPoint.setTextColor(0xFF868E9E);
                    }
                } else if (item.getProfitRateValue() < 0.0f) {
                    binding.returnRate.setTextColor(0xFF1DBF60);
                    binding.leftRate.setBackgroundResource(R.drawable.dotted_circle_green);
                    if (item.getProfitRateTypeDesc() != null) {
                        binding.salesPoint.setTextColor(0xFF1DBF60);
                    }
                } else {
                    binding.returnRate.setTextColor(0xFFFF5E4D);
                    binding.leftRate.setBackgroundResource(R.drawable.dotted_circle_red);
                    if (item.getProfitRateTypeDesc() != null) {
                        binding.salesPoint.setTextColor(0xFFFF5E4D);
                    }
                }
            } else {
                // A null rate value shows "--" in the neutral style, whatever the formatted text
                // holds.
                binding.returnRate.setText("--");
                binding.returnRate.setTextColor(0xFF868E9E);
                binding.leftRate.setBackgroundResource(R.drawable.dotted_circle_blue);
                if (item.getProfitRateTypeDesc() != null) {
                    binding.salesPoint.setTextColor(0xFF868E9E);
                }
            }
            if (item.getProfitRateTypeDesc() != null) {
                binding.salesPoint.setText(item.getProfitRateTypeDesc());
            } else {
                binding.salesPoint.setText("--");
                binding.salesPoint.setTextColor(0xFF868E9E);
            }
        }
        if (item.getTopicName() != null) {
            binding.reasonToBuy.setText(item.getTopicName());
            binding.reasonToBuy.getPaint().setFakeBoldText(true);
        } else {
            binding.reasonToBuy.setText("--");

        }
        if (item.getRecommendReason() != null) {
            binding.recommendDetail.setText(item.getRecommendReason());
        } else {
            binding.recommendDetail.setText("--");
        }
        // Items without a detail URL get a listener that does nothing on click.
        binding.getRoot().setOnClickListener((v) -> {
            if (!StringUtil.isEmpty(item.getDetailUrl())) {
                String spm = StatUtil.createId(spmFlag, mSize + position);
                StatTracker.track(v.getContext(), new StatEvent.Builder()
                        .setSpm(spm)
                        .setPrespm(spmFlag != null ? spmFlag.extra : "")
                        .setUrl(item.getDetailUrl())
                        .setAction(spmFlag != null ? spmFlag.key : "")
                        .setTag(spmFlag != null ? spmFlag.key : "")
                        .build());
                WebBrowser.start(v.getContext(), item.getDetailUrl(), spm, spmFlag != null ? spmFlag.key : "");
            }
        });
        // Runs after all text is set, so the size fits the final string into 59dp; for display 1
        // it fits whatever text the rate view already holds.
        if (binding.returnRate != null) {
            TextViewUtils.fitTextSize(binding.returnRate, DensityUtils.dp2px(binding.getRoot().getContext(), 59),
                    binding.returnRate.getText().toString());
        }
        if (binding.salesPoint != null) {
            TextViewUtils.fitTextSize(binding.salesPoint, DensityUtils.dp2px(binding.getRoot().getContext(), 59),
                    binding.salesPoint.getText().toString());
        }
    }
}
