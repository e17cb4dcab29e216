/*
 * Renders a single product card from one bean: yield rate, description, buy button and a row of
 * tag views. A click on the card logs a tracking event and opens the detail page. The constructor
 * wraps the bean in a one-element list handed to replace, and getItemCount reads that same list,
 * so the adapter shows one item. bind fills every view on each call and rebuilds the tag row from
 * the bean's comma-separated tag strings, so a recycled binding shows no stale tags.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.FontManager;
import home.cards.StatParams;
import home.cards.StatEvent;
import home.cards.DensityUtils;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.pandora.utils.str.StringUtil;
import home.cards.ScreenUtils;
import com.sylara.finance.widget.CommonItemTagView;
import com.sylara.finance.app.model.ColumnListBean;
import com.finance.module.adapters.databinding.AdapterSingleRecommendBinding;
import com.finance.module.adapters.utils.AdapterUtils;

import home.cards.StatTracker;
import home.cards.StatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 理财组件单推荐adapter
 */
public class FinancialSingleRecommendAdapter extends DataBoundListAdapter<ColumnListBean, AdapterSingleRecommendBinding> {
    /**
     * Tracking context supplied by the owner. It may be null, in which case tag and action are
     * sent as empty strings.
     */
    public StatParams spmFlag;


    private LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
    private Context context;
    private List<ColumnListBean> columnList;

    int screenWidth;
    private AdapterSingleRecommendBinding mDataBinding;

    public FinancialSingleRecommendAdapter(ColumnListBean data, Context mContext) {

        columnList = new ArrayList<>();
        columnList.add(data);
        replace(columnList);
        context = mContext;
        // The 15dp side margin is converted to pixels once and applied left and right by the
        // linear helper.
        int margin = DensityUtils.dp2px(context, 15);
        linearLayoutHelper.setMargin(margin, 0, margin, 0);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected AdapterSingleRecommendBinding createBinding(ViewGroup parent) {
        // Keeps the latest inflated binding on the adapter as well as returning it.
        mDataBinding = DataBindingUtil.inflate(LayoutInflater
                .from(parent.getContext()), R.layout.adapter_single_recommend, parent, false);
        return mDataBinding;
    }

    @Override
    protected void bind(final AdapterSingleRecommendBinding binding, final ColumnListBean item, final int position) {
        if (item != null && binding != null) {
            binding.adapterRecommendRate.setTypeface(FontManager.getBoldFontAlt());

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A click does nothing when the detail URL is empty. Otherwise the spm id,
                    // built from spmFlag and the position, is passed both to the tracker and to
                    // the browser.
                    if (!StringUtil.isEmpty(item.getDetailUrl())) {
                        String spm = StatUtil.createId(spmFlag, position);
                        StatTracker.track(context, new StatEvent.Builder().setSpm(spm).setUrl(item.getDetailUrl()).setTag(spmFlag != null ? spmFlag.key : "").setAction(spmFlag != null ? spmFlag.key : "").build());
                        WebBrowser.start(context, item.getDetailUrl(), spm, "");
                    }
                }
            });
            // A zero rate is shown as the placeholder --%. Any other value is formatted with three
            // decimals under Locale.US, so the separator is a dot, e.g. 3.25 becomes 3.250%.
            if (0 == item.getProfitRateValue()) {
                binding.adapterRecommendRate.setText("--%");
                binding.adapterRecommendRate.setVisibility(View.VISIBLE);
            } else {
                binding.adapterRecommendRate.setVisibility(View.VISIBLE);
                binding.adapterRecommendRate.setText(String.format(Locale.US, "%.3f%%", item.getProfitRateValue()));
            }

            if (StringUtil.isEmpty(item.getProfitDesc())) {
                // INVISIBLE rather than GONE keeps the empty description's space, so the layout
                // does not shift.
                binding.adapterRecommendRateDesc.setVisibility(View.INVISIBLE);
            } else {
                binding.adapterRecommendRateDesc.setVisibility(View.VISIBLE);
                binding.adapterRecommendRateDesc.setText(item.getProfitDesc());
            }

            if (StringUtil.isEmpty(item.getPurchaseSellDesc())) {
                binding.adapterRecommendButton.setVisibility(View.INVISIBLE);
            } else {
                binding.adapterRecommendButton.setVisibility(View.VISIBLE);
                binding.adapterRecommendButton.setText(item.getPurchaseSellDesc());
            }

            // Tag views are collected first and added only at the end, so the container can be
            // cleared and filled in one pass.
            List<View> labelViews = new ArrayList<>();
            if (!StringUtil.isEmpty(item.getOperateTag())) {

                // The split result is stored back on the bean. Empty pieces are skipped, so "A,,B"
                // yields two tags, A and B, each trimmed and styled by getCommonItemTagView.
                item.operateTagArray = item.getOperateTag().split(",");
                for (String labelText : item.operateTagArray) {
                    if (!StringUtil.isEmpty(labelText)) {
                        CommonItemTagView commonItemTagView = getCommonItemTagView(context);
                        commonItemTagView.setLabelContent(labelText.trim());
                        labelViews.add(commonItemTagView);
                    }
                }
            }
            if (!StringUtil.isEmpty(item.getPromote())) {
                item.promoteArray = item.getPromote().split(",");
                for (String labelText : item.promoteArray) {
                    if (!StringUtil.isEmpty(labelText)) {
                        // Promote tags keep the default tag styling and have setShowLabel turned
                        // on.
                        CommonItemTagView commonItemTagView = new CommonItemTagView(context);
                        commonItemTagView.setLabelContent(labelText.trim());
                        commonItemTagView.setShowLabel(true);
                        labelViews.add(commonItemTagView);
                    }
                }
            }
            // A coupon tag with a fixed marker label is added only when the raise-rate flag is
            // off, the coupon return type is non-zero and a coupon label is present.
            if (!item.isRaiseRateFlag()
                    && 0 != item.getCouponReturnType()
                    && !TextUtils.isEmpty(item.getCouponRateLabel())) {
                CommonItemTagView commonItemTagView = new CommonItemTagView(context);
                commonItemTagView.setLabelContent(item.getCouponRateLabel());
                commonItemTagView.setTagLable("卡");
                commonItemTagView.setShowLabel(true);
                labelViews.add(commonItemTagView);
            }
            // Default operate tags are a fallback, used only when none of the three sources above
            // produced a tag. They get the same styling as operate tags.
            if (labelViews.size() == 0 && !StringUtil.isEmpty(item.getDefaultOperateTag())) {
                String[] operateTags = item.getDefaultOperateTag().split(",");
                for (String s : operateTags) {
                    if (!StringUtil.isEmpty(s)) {
                        CommonItemTagView commonItemTagView = getCommonItemTagView(context);
                        commonItemTagView.setLabelContent(s.trim());
                        labelViews.add(commonItemTagView);
                    }
                }
            }
            // With tags, the container is cleared before refilling so a reused binding does not
            // stack old tags, and the dash and container show while the cover hides. With no tags,
            // the reverse holds.
            if (labelViews.size() > 0) {
                binding.adapterRecommendLinear.removeAllViews();
                for (View view : labelViews) {
                    binding.adapterRecommendLinear.addView(view);
                }
                binding.adapterRecommendDash.setVisibility(View.VISIBLE);
                binding.adapterRecommendLinear.setVisibility(View.VISIBLE);
                binding.adapterRecommendCover.setVisibility(View.GONE);
            } else {
                binding.adapterRecommendLinear.setVisibility(View.GONE);
                binding.adapterRecommendDash.setVisibility(View.GONE);
                binding.adapterRecommendCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    private CommonItemTagView getCommonItemTagView(Context context) {

        // Builds a tag with fixed background and text colours. It is used for operate and default
        // operate tags, not for promote or coupon tags.
        CommonItemTagView commonItemTagView = new CommonItemTagView(context);
        commonItemTagView.setItemTagContentBg(0xffdeb96f);
        commonItemTagView.setItemTagContentColor(0xfff9fbff);
        return commonItemTagView;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type, so every item of this adapter shares one layout.
        return 10;

    }

    @Override
    public int getItemCount() {
        return null == columnList ? 0 : columnList.size();
    }

}
