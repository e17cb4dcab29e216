/*
 * Binds fund search rows from a list of InvestmentFundSearchItem. Each row shows a name, a code,
 * an optional tag and either an add or a delete button. setEditMode switches the row layout: names
 * get narrower, a close icon appears, tags are hidden and the buttons are no longer pinned to the
 * right edge. The add and delete buttons show the optional loading dialog, build a statistics
 * event keyed by mode and 1-based position, and hand the fund code to MyFundsManager. The close
 * icon passes the row's item to the hosting InvestmentFundSearchActivity's addHistory.
 */
package com.sylara.finance.investment.fundsearch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.investment.InvestmentFundSearchItem;

import home.cards.MyFundsManager;
import home.cards.FontManager;
import home.cards.DensityUtils;
import home.cards.ScreenUtils;
import home.cards.StatEvent;
import home.cards.StatId;
import home.cards.StatUtil;
import home.cards.TextViewUtils;
import home.cards.MessageLoadingDialog;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<InvestmentFundSearchItem> {
    /**
     * Read on every bind; setEditMode does not rebind, so rows already on screen keep their old
     * mode until they are bound again.
     */
    private boolean editMode = false;
    private int layoutRes = R.layout.investment_fund_search_history_list_item;
    /**
     * Null when the two-argument constructor is used, in which case the add and delete handlers
     * skip showing it.
     */
    private MessageLoadingDialog progressDialog;

    public HistoryAdapter(Context context, List<InvestmentFundSearchItem> objects) {
        super(context, R.layout.investment_fund_search_history_list_item, objects);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public HistoryAdapter(Context context, List<InvestmentFundSearchItem> dataList, MessageLoadingDialog progressDialog) {
        this(context, dataList);
        this.progressDialog = progressDialog;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder vh;
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            vh.nameView = (TextView) convertView.findViewById(R.id.name);
            vh.nameView.getPaint().setFakeBoldText(true);
            vh.codeView = (TextView) convertView.findViewById(R.id.code);
            vh.codeView.setTypeface(FontManager.getBoldFontOther());
            vh.tagView = (TextView) convertView.findViewById(R.id.tag);
            vh.closeView = (ImageView) convertView.findViewById(R.id.close);
            vh.addView = (RelativeLayout) convertView.findViewById(com.dalvolor.update.R.id.add);
            vh.deleteView = (RelativeLayout) convertView.findViewById(R.id.delete);
            convertView.setTag(vh);
        }
        final InvestmentFundSearchItem item = getItem(position);
        if (item != null) {
            int nameWidth;
            int dp2px;
            // Width example: on a 1080px screen at density 3, edit mode leaves 1080 - 528 = 552px
            // for the name and normal mode leaves 1080 - 402 = 678px.
            if (editMode) {
                dp2px = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 176);
                nameWidth = dp2px;
                vh.closeView.setVisibility(View.VISIBLE);
                // Only edit mode binds the close listener; in normal mode the view is GONE, so a
                // listener left from an earlier bind cannot fire.
                vh.closeView.setOnClickListener(v -> onItemClick(position, v));
            } else {
                nameWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 134);
                vh.closeView.setVisibility(View.GONE);
            }
            vh.nameView.getLayoutParams().width = nameWidth;
            vh.nameView.requestLayout();
            // Resets to 14sp before fitting so that a recycled row shrunk for a long name starts
            // again from full size; 12 is the smallest size passed to the fitter.
            vh.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextViewUtils.fitTextSizeMin(vh.nameView, nameWidth, item.getFullname(), 12);
            // The rich HTML name is preferred, and if building it throws, the plain full name is
            // shown instead; the code view below uses the same fallback.
            try {
                vh.nameView.setText(Html.fromHtml(item.getRichName()));
            } catch (Exception e) {
                vh.nameView.setText(item.getFullname());
            }
            try {
                vh.codeView.setText(Html.fromHtml(item.getRichCode()));
            } catch (Exception e) {
                vh.codeView.setText(item.getCode());
            }
            if (editMode || TextUtils.isEmpty(item.getTag())) {
                vh.tagView.setVisibility(View.GONE);
            } else {
                vh.tagView.setText(item.getTag());
                vh.tagView.setVisibility(View.VISIBLE);
            }

            // The alignment rule is set in both modes because rows are recycled: 0 removes
            // right-edge alignment in edit mode, and TRUE restores it otherwise.
            if (item.isAdded()) {
                ((RelativeLayout.LayoutParams) vh.deleteView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, editMode ? 0 : RelativeLayout.TRUE);
                vh.deleteView.setVisibility(View.VISIBLE);
                vh.addView.setVisibility(View.GONE);
                // Listeners are rebound on each bind so that a recycled row acts on its current
                // position and item.
                vh.deleteView.setOnClickListener(v -> onDeleteClick(position, item, v));
            } else {
                ((RelativeLayout.LayoutParams) vh.addView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, editMode ? 0 : RelativeLayout.TRUE);
                vh.addView.setVisibility(View.VISIBLE);
                vh.deleteView.setVisibility(View.GONE);
                vh.addView.setOnClickListener(v -> onAddClick(position, item, v));
            }
        }
        return convertView;
    }

    /**
     * Looks the item up again by position, and does nothing unless the adapter's context is an
     * InvestmentFundSearchActivity.
     */
    private void onItemClick(int position, View v) {
        InvestmentFundSearchItem item = getItem(position);
        if (getContext() instanceof InvestmentFundSearchActivity) {
            ((InvestmentFundSearchActivity) getContext()).addHistory(item);
        }
    }

    private void onDeleteClick(int position, InvestmentFundSearchItem item, View v1) {
        if (progressDialog != null) {
            progressDialog.setMessage("加载中...");
            progressDialog.show();
        }

        // The middle StatId value is 3 in edit mode and 4 otherwise, and the last value is the
        // 1-based row, so the first row in edit mode gives StatId("7", 3, 1).
        String index = StatUtil.toStringOrEmpty(new StatId("7", editMode ? 3 : 4, position + 1));
        String clickTag = editMode ? "A_Invest_SearchResult_History_Delete" : "A_Invest_SearchResult_Delete";

        StatEvent.Builder builder = new StatEvent.Builder()
                .setSpm(index)
                .setTag(clickTag)
                .setAction(clickTag);

        // Only the fund code and the statistics builder are passed; the item's other fields are
        // not used here.
        MyFundsManager.deleteFund(getContext(), item.getCode(), builder);
    }


    private void onAddClick(int position, InvestmentFundSearchItem item, View v1) {
        if (progressDialog != null) {
            progressDialog.setMessage("加载中...");
            progressDialog.show();
        }

        // Builds the same statistics index as onDeleteClick; only the tag names differ, ending in
        // Add.
        String index = StatUtil.toStringOrEmpty(new StatId("7", editMode ? 3 : 4, position + 1));
        String clickTag = editMode ? "A_Invest_SearchResult_History_Add" : "A_Invest_SearchResult_Add";
        StatEvent.Builder builder = new StatEvent.Builder()
                .setSpm(index)
                .setTag(clickTag)
                .setAction(clickTag);
        MyFundsManager.addFund(getContext(), item.getCode(), builder);
    }

    /**
     * Stored as the row view's tag in getView so that later binds skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView nameView;
        TextView codeView;
        TextView tagView;
        ImageView closeView;
        RelativeLayout addView;
        RelativeLayout deleteView;
    }

}
