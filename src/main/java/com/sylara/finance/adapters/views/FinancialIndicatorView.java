/*
 * Inflates a title-and-value indicator through data binding and provides setters for the two
 * texts, a highlight colour pair and a vertical offset used in switch animations. The constructor
 * inflates the layout into this view before setting the title and description, so the setters find
 * the binding in place.
 */
package com.sylara.finance.adapters.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.finance.R;

import home.cards.AdapterIndicatorBinding;
import home.cards.DensityUtils;
import home.cards.FontManager;

/**
 * 通用指标框架
 */

public class FinancialIndicatorView extends ConstraintLayout {

    private Context context;
    private AdapterIndicatorBinding binding;

    public FinancialIndicatorView(@NonNull Context context, String title, String desc, boolean hideLeftIndicator) {
        super(context);
        this.context = context;
        initBinding(context, hideLeftIndicator);
        setTitle(title);
        setDesc(desc);
    }

    /**
     * Returns the bound layout's root instead of the window root that View.getRootView normally
     * returns.
     */
    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    private void initBinding(@NonNull Context context, boolean hideLeftIndicator) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.adapter_financial_indicator, this, true);
        // GONE also removes the left indicator's space from the layout.
        if (hideLeftIndicator) {
            binding.adapterIndicatorLeft.setVisibility(GONE);
        }
        binding.adapterIndicatorDesc.setTypeface(FontManager.getRegularFont());
    }

    public void setTitle(String title) {
        if (binding != null && binding.adapterIndicatorTitle != null) {
            binding.adapterIndicatorTitle.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (binding != null && binding.adapterIndicatorDesc != null) {
            binding.adapterIndicatorDesc.setText(desc);
        }
    }

    /**
     * Both texts switch together between the highlight colour and the normal colour; binding is
     * created in the constructor, before this can be called.
     */
    public void setHighlight(boolean highlight) {
        if (highlight) {
            binding.adapterIndicatorDesc.setTextColor(0xFFFA6446);
            binding.adapterIndicatorTitle.setTextColor(0xFFFA6446);
        } else {
            binding.adapterIndicatorDesc.setTextColor(0xFF70798C);
            binding.adapterIndicatorTitle.setTextColor(0xFF70798C);
        }
    }

    /**
     * 视图切换动画
     *
     * @param ty 位移系数（乘以4dp）
     */
    public void setTextTranY(float ty) {
        if (context == null) {
            return;
        }
        // Example: ty = -1 moves both texts up by 4dp, and ty = 0 puts them back in place.
        binding.adapterIndicatorTitle.setTranslationY(DensityUtils.dp2px(context, 4) * ty);
        binding.adapterIndicatorDesc.setTranslationY(DensityUtils.dp2px(context, 4) * ty);
    }
}
