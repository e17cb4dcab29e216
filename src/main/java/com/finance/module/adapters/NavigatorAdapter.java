/*
 * Lays out a horizontal strip of navigation entries, each showing a function name, below a 30dp
 * top margin. The constructor records the list size and screen width, and bind uses them to give
 * each entry an equal share of the screen width, with at most four shares.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.DensityUtils;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import home.cards.ScreenUtils;
import com.sylara.finance.app.model.NavigationBarBean;
import com.finance.module.adapters.databinding.AdapterSingleEntranceBinding;

import java.util.List;

public class NavigatorAdapter extends DataBoundListAdapter<NavigationBarBean, AdapterSingleEntranceBinding> {
    private LinearLayoutHelper mLayoutHelper;
    private AdapterSingleEntranceBinding adapterSingleEntranceBinding;
    private Context context;
    /**
     * Captured once in the constructor; later changes to the list do not update it, so entry
     * widths keep the original count.
     */
    int size = 0;
    int screenWidth;

    public NavigatorAdapter(List<NavigationBarBean> data, Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        mLayoutHelper = new LinearLayoutHelper();
        // The same helper instance is returned by onCreateLayoutHelper, so this margin applies
        // every time the layout is built.
        mLayoutHelper.setMarginTop(DensityUtils.dp2px(context, 30f));
        if (data != null) {
            size = data.size();
        }
        replace(data);
    }

    @Override
    protected AdapterSingleEntranceBinding createBinding(ViewGroup parent) {
        adapterSingleEntranceBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_single_entrance, parent, false);
        return adapterSingleEntranceBinding;
    }

    @Override
    protected void bind(AdapterSingleEntranceBinding binding, NavigationBarBean item, int position) {
        // Returning on zero avoids a division by zero in the width calculation.
        if (size == 0) {
            return;
        }
        int itemWidth;
        // The divisor is the entry count capped at four. With a 1080-pixel screen, 3 entries are
        // 360 pixels each, while 6 entries are 270 each, so only four fit on screen at once.
        if (size <= 4) {
            itemWidth = size;
        } else {
            itemWidth = 4;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        if (binding != null) {
            if (binding.singleEntranceConstraint != null) {
                binding.singleEntranceConstraint.setLayoutParams(params);
            }
            if (binding.adapterNavigatorTextview != null) {
                binding.adapterNavigatorTextview.setText(item.getFunctionName());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The same helper built in the constructor is handed back on each call rather than a new
        // one.
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 16;
    }
}
