/*
 * Shows a title-and-description indicator row by inflating a data-bound layout into this
 * ConstraintLayout. Both constructors run init first, so the binding exists before any title or
 * description is set. After that, callers use showIndicator to switch both labels between two
 * fixed text colours, and setTextTranY to shift them vertically. Both methods act on the same
 * binding. The left line can be hidden only when the view is constructed.
 */
package com.finance.module.adapters.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;

import home.cards.FontManager;
import com.finance.module.adapters.R;
import com.finance.module.adapters.databinding.AdapterFinancialIndicatorBinding;

import home.cards.DensityUtils;

public class FinancialIndicatorView extends ConstraintLayout {

	/**
	 * Kept only so setTextTranY can convert its 4 dp offset to pixels.
	 */
	private Context context;
	private AdapterFinancialIndicatorBinding adapterFinancialIndicatorBinding;

	public FinancialIndicatorView(Context context, boolean hideLeftLineDisplay) {
		super(context);
		this.context = context;
		init(context, hideLeftLineDisplay);
	}

	public FinancialIndicatorView(Context context, String title, String desc, boolean hideLeftLineDisplay) {
		super(context);
		this.context = context;
		init(context,hideLeftLineDisplay);
		setTitle(title);
		setDesc(desc);
	}

	/**
	 * Returns the inflated layout's root from the binding, instead of walking up to the top of the
	 * window hierarchy as the framework method does.
	 */
	@Override
	public View getRootView() {
		return adapterFinancialIndicatorBinding.getRoot();
	}

	private void init(Context context, boolean hideLeftLineDisplay){
		// attachToRoot is true, so the layout becomes a child of this view. Only the description
		// gets the regular typeface; the title keeps whatever font the layout gives it.
		adapterFinancialIndicatorBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.adapter_financial_indicator, this, true);
		if(hideLeftLineDisplay){
			adapterFinancialIndicatorBinding.adapterIndicatorLeft.setVisibility(GONE);
		}
		adapterFinancialIndicatorBinding.adapterIndicatorDesc.setTypeface(FontManager.getRegularFont());
	}

	/**
	 * The null checks make the call do nothing if the binding or the title view is missing.
	 */
	public void setTitle(String title){
		if(adapterFinancialIndicatorBinding!=null && adapterFinancialIndicatorBinding.adapterIndicatorTitle!=null){
			adapterFinancialIndicatorBinding.adapterIndicatorTitle.setText(title);
		}
	}

	public void setDesc(String desc){
		if(adapterFinancialIndicatorBinding!=null && adapterFinancialIndicatorBinding.adapterIndicatorDesc!=null){
			adapterFinancialIndicatorBinding.adapterIndicatorDesc.setText(desc);
		}
	}

	/**
	 * true selects the first colour and false the second; title and description always share one
	 * colour.
	 */
	public void showIndicator(boolean isShow) {
		if(isShow){
			adapterFinancialIndicatorBinding.adapterIndicatorDesc.setTextColor(0xFFFA6446);
			adapterFinancialIndicatorBinding.adapterIndicatorTitle.setTextColor(0xFFFA6446);
		}else{
			adapterFinancialIndicatorBinding.adapterIndicatorDesc.setTextColor(0xFF70798C);
			adapterFinancialIndicatorBinding.adapterIndicatorTitle.setTextColor(0xFF70798C);
		}
	}

	/**
	 * interpolation scales a 4 dp offset. 0 leaves the labels in place and 1 moves both down by
	 * the full 4 dp in pixels; 0.5 moves them half that distance.
	 */
	public void setTextTranY(float interpolation) {
		if(context!=null){
			adapterFinancialIndicatorBinding.adapterIndicatorTitle.setTranslationY(interpolation*+ DensityUtils.dp2px(context, 4.0F));
			adapterFinancialIndicatorBinding.adapterIndicatorDesc.setTranslationY(interpolation*+DensityUtils.dp2px(context, 4.0F));
		}
	}
}
