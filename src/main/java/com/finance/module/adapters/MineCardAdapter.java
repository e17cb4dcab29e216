/*
 * Shows the asset entries as a two-column card grid on the account page, one card per
 * MineItemsBean. For each card it takes the title, the amount or fallback text and the red-dot and
 * tip flags from the bean and its optional assets bean, and the login state from LoginManager. A
 * tap clears the card's red dot and tip, saves the click through MinePageUtils and hands the
 * item's target to the shared state controller. Several display values sit in adapter fields that
 * every bind overwrites before it reads them.
 */
package com.finance.module.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.app.model.MineBase;
import com.sylara.finance.app.model.MineItemsBean;
import com.finance.module.adapters.utils.MinePageUtils;
import com.finance.module.adapters.views.MineFloatView;

import home.cards.DensityUtils;
import home.cards.AppLog;

import java.util.List;

public class MineCardAdapter extends DelegateAdapter.Adapter<MineCardAdapter.MineCardViewHolder> {
    private List<MineItemsBean> mineItemsList;
    private Context context;

    /**
     * Scratch values shared by every card. onBindViewHolder overwrites each one for the bean being
     * bound before reading it, so they only hold the last bound card's state.
     */
    private boolean isLogin = false;
    private boolean eye = false;
    private CharSequence defaultText = "";
    private CharSequence value = "";
    private String amountCover = "****";
    private boolean showRedPoint = false;

    public MineCardAdapter(List<MineItemsBean> mineItemsBeanList, Context context) {
        mineItemsList = mineItemsBeanList;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns. The helper is built with the list size at the moment it is created, and the
        // 14dp margin is applied to the left and right only.
        GridLayoutHelper helper = new GridLayoutHelper(2, getItemCount());
        int margin = DensityUtils.dp2px(context, 14.0F);
        helper.setMargin(margin, 0, margin, 0);
        return helper;
    }

    @NonNull
    @Override
    public MineCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_mine_card, parent, false);
        return new MineCardViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCardViewHolder holder, int position) {

        AppLog.debug("minecard===onbind");
        // Guards against a null list and against a position past the list's end, in which case the
        // holder is left as it was.
        if (mineItemsList != null && mineItemsList.size() > position) {
            MineItemsBean mineItemsBean = mineItemsList.get(position);

            // Colours are reset on every bind because holders are recycled; without this a card
            // that was once grey would keep its grey text.
            holder.mTitle.setTextColor(0xff121c32);
            holder.mDesc.setTextColor(0xff868e9e);
            if (mineItemsBean != null) {
                if (mineItemsBean.isGray()) {
                    holder.mTitle.setTextColor(0xffbec2cc);
                    holder.mDesc.setTextColor(0xffbec2cc);
                }
                isLogin = LoginManager.isLoggedIn();
                // The eye flag is forced to true for items whose isFlag() is false, so only
                // flagged items follow the show or hide amounts state. For example, flag=false
                // with the eye closed still shows the amount.
                eye = !mineItemsBean.isFlag() || mineItemsBean.getMineState().isEye();
                defaultText = mineItemsBean.getSpannedContent();
                if (mineItemsBean.getAssetsBean() != null) {
                    MineBase.OtherAssetsBean assetsBean = mineItemsBean.getAssetsBean();
                    value = assetsBean.getSpannedAmount();
                    if (assetsBean.isHasRedDot()) {
                        // A red dot needs both the server flag and a passing MinePageUtils time
                        // check on the item type and the latest red-dot time.
                        if (MinePageUtils.compareRedPointTime(mineItemsBean.getType(), assetsBean.getLatestRedDotTime()))
                            showRedPoint = true;
                        else
                            showRedPoint = false;
                    } else {
                        showRedPoint = false;
                    }

                    // The tip uses the same time check as the red dot, so both are hidden together
                    // once that check fails.
                    if (!TextUtils.isEmpty(assetsBean.getTip())
                            && MinePageUtils.compareRedPointTime(mineItemsBean.getType(), assetsBean.getLatestRedDotTime())) {
                        holder.mHint.setText(assetsBean.getTip());

                        holder.mHint.setVisibility(View.VISIBLE);
                    } else {
                        holder.mHint.setVisibility(View.GONE);
                    }
                } else {
                    // Without an assets bean the value, red dot and tip are cleared so a recycled
                    // holder does not show an earlier card's data.
                    value = "";
                    showRedPoint = false;
                    holder.mHint.setVisibility(View.GONE);
                }

                // The listener is set again on every bind and captures this position's bean.
                holder.itemView.setOnClickListener(view -> {
                    if (mineItemsBean != null) {
                        // The asset URL wins when it is non-empty; otherwise the item's own URL is
                        // used. For example, an empty asset URL with item URL "u" sends "u".
                        String url = mineItemsBean.getAssetsBean() != null && !StringUtil.isEmpty(mineItemsBean.getAssetsBean().getUrl()) ? mineItemsBean.getAssetsBean().getUrl() : mineItemsBean.getUrl();
                        // The red dot and tip are cleared in the model before the controller is
                        // invalidated, so the redraw sees them gone; the click is then saved for
                        // later time checks.
                        if (mineItemsBean.getAssetsBean() != null && (mineItemsBean.getAssetsBean().isHasRedDot() || !TextUtils.isEmpty(mineItemsBean.getAssetsBean().getTip()))) {
                            mineItemsBean.getAssetsBean().setHasRedDot(false);
                            mineItemsBean.getAssetsBean().setTip("");
                            mineItemsBean.getMineState().mineStateController.invalidate();
                            MinePageUtils.saveRedPointClick(mineItemsBean);
                        }
                        mineItemsBean.getMineState().mineStateController.changeLoginState(mineItemsBean.getType(), mineItemsBean.isNeedLogin(), url, mineItemsBean.getMtj(), mineItemsBean.getStat(), mineItemsBean.getGroupRecord(), mineItemsBean.getSeatRecord(), false);
                    }
                });
                holder.mTitle.setText(mineItemsBean.getTitle());

                // Logged out shows defaultText. Logged in shows the amount when the eye flag is
                // set and "****" when it is not.
                holder.mDesc.setText(isLogin ? (eye ? value : amountCover) : defaultText);
                // The red dot shows only when the user is logged in.
                holder.mRedPoint.setVisibility(isLogin && showRedPoint ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mineItemsList == null ? 0 : mineItemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 56;
    }

    /**
     * Caches the title, description, tip view and red-dot view from adapter_mine_card.
     */
    public static class MineCardViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;
        private TextView mDesc;
        private MineFloatView mHint;
        private View mRedPoint;


        public MineCardViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.mine_card_title);
            mDesc = itemView.findViewById(R.id.mine_card_desc);
            mHint = itemView.findViewById(R.id.mine_card_floatView);
            mRedPoint = itemView.findViewById(R.id.mine_card_redpoint);
        }
    }
}
