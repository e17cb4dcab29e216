/*
 * Adapts a list of TemplateModel items into one section of a vlayout DelegateAdapter.
 * TemplateProxy picks the layout helper, the holder class and the view type for each template
 * type. On bind, each holder is made visible, given its dividers and data, and wired with a click
 * handler. That handler records a stat event and then opens the item's jump URL, asking for login
 * first when the model requires it. spmFlag and extendInfo are public and are read at click time,
 * so values set after binding still reach the stat event.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.StatTracker;
import home.cards.StatEvent;
import home.cards.StatParams;
import home.cards.StatUtil;

import java.util.List;

public class TemplateAdapter extends DelegateAdapter.Adapter<BaseTemplateViewHolder> {

    public StatParams spmFlag;
    public String extendInfo;
    private List<TemplateModel> datas;
    private int showType;
    private Context context;

    private LayoutHelper layoutHelper;

    public TemplateAdapter(List<TemplateModel> datas, int showType, Context context) {
        this.datas = datas;
        this.showType = showType;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is kept because getItemCount prefers its count over the list size once it
        // exists.
        layoutHelper = TemplateProxy.onCreateLayoutHelper(showType, context, datas);
        return layoutHelper;
    }

    @Override
    public BaseTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TemplateProxy.onCreateViewHolder(parent.getContext(), viewType);
    }

    @Override
    public void onBindViewHolder(BaseTemplateViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // A null list or a null entry hides the row instead of binding it.
        if (datas == null || datas.get(position) == null) {
            if (holder.itemView != null) {
                holder.itemView.setVisibility(View.GONE);
            }
            return;
        }

        // Shown again because a recycled holder may have been hidden by the null case above or by
        // InvalidViewHolder.
        holder.itemView.setVisibility(View.VISIBLE);
        // showLine is given the list size.
        holder.showLine(showType, getItemViewType(position), position, datas.size(), holder.itemView.getContext());
        final TemplateModel templateModel = datas.get(position);
        // bindData is given getItemCount, which may come from the layout helper instead.
        holder.bindData(templateModel, getItemCount());
        holder.itemView.setOnClickListener(v -> {
            String spm;
            // The stat id is built at click time from the position captured at bind. The same id
            // is passed on when the link is opened.
            spm = StatUtil.createId(spmFlag, position);
            StatTracker.track(v.getContext(), new StatEvent.Builder()
                    .setSpm(spm)
                    .setUrl(templateModel.getJumpUrl())
                    .setAction(spmFlag != null ? spmFlag.key : "")
                    .setTag(templateModel.getMtjEventId())
                    .setExtInfo((TextUtils.isEmpty(templateModel.getStrategyId()) ? "" : templateModel.getStrategyId())
                            + (TextUtils.isEmpty(extendInfo) ? "" : extendInfo))
                    .build());

            // When login is needed and the user is not logged in, the link opens only from the
            // success callback; a failed login leaves the click with no further effect.
            if (templateModel.isNeedLogin() && !LoginManager.isLoggedIn()) {
                LoginManager.login(v.getContext(), new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        clickItem(v, templateModel, holder, spm);
                    }

                    @Override
                    public void onFail(int errorNO, String errorMsg) {

                    }
                });
            } else {
                clickItem(v, templateModel, holder, spm);
            }
        });
    }

    private void clickItem(View v, TemplateModel templateModel, BaseTemplateViewHolder holder, String spm) {
        WebBrowser.start(v.getContext(), templateModel.getJumpUrl(), spm, templateModel.getMtjEventId());
        holder.onClick();
    }

    @Override
    public int getItemCount() {
        // Before onCreateLayoutHelper has run, the list size is used, or 0 for a null list.
        return layoutHelper != null ? layoutHelper.getItemCount() : (datas != null ? datas.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or null entry maps to view type 0; otherwise TemplateProxy translates the
        // model's template type.
        return datas != null && datas.get(position) != null ? TemplateProxy.getItemViewType(datas.get(position).getTemplateType()) : 0;
    }

}
