/*
 * Single-row footer banner. The image height is derived from the screen width at creation, and
 * optional dp paddings from the constructor replace the layout's top and bottom padding. bind
 * loads the footer skin picture, or a bundled image if the skin has no picture. A click tracks an
 * event and opens the skin's redirect URL.
 */
package com.finance.module.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.DensityUtils;
import home.cards.ScreenUtils;
import home.cards.StatTracker;

/**
 * 底部皮肤adapter
 */
public class FooterSkinAdapter extends DelegateAdapter.Adapter<FooterSkinAdapter.FooterSkinViewHolder> {
    /**
     * Read at bind time for the picture and at click time for the redirect. Replacing it shows the
     * new picture on the next bind, and already-bound rows redirect with the new skin.
     */
    public SkinsBean skinsBean;
    /**
     * A value of -1 means the layout's own padding is kept. The one-argument constructor leaves
     * both sides at -1.
     */
    private int paddingTop = -1;
    private int paddingBottom = -1;

    public FooterSkinAdapter(SkinsBean skinsBean) {
        this.skinsBean = skinsBean;
    }

    public FooterSkinAdapter(SkinsBean skinsBean, int paddingTop, int paddingBottom) {
        this.skinsBean = skinsBean;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is returned on each call.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return 14;
    }

    @Override
    public FooterSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FooterSkinViewHolder holder = new FooterSkinViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.adapter_footer_skin, parent, false));
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        // The height is the screen width divided by 4.5731707 and cast down to an int. For
        // example, a 1080 px width gives about 236.16, so 236 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth / 4.5731707F));
        holder.footerImage.setLayoutParams(params);
        // Paddings are in dp; a negative value keeps the layout's own padding for that side.
        View root = holder.itemView;
        if (paddingTop >= 0 || paddingBottom >= 0) {
            // This runs once per holder at creation, not per bind. For example, paddingTop 10 and
            // paddingBottom -1 at density 2 give a top of 20 px and keep the bottom padding as
            // laid out.
            int top = paddingTop >= 0 ? DensityUtils.dp2px(root.getContext(), paddingTop) : root.getPaddingTop();
            int bottom = paddingBottom >= 0 ? DensityUtils.dp2px(root.getContext(), paddingBottom) : root.getPaddingBottom();
            root.setPadding(root.getPaddingLeft(), top, root.getPaddingRight(), bottom);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(FooterSkinViewHolder holder, int position) {
        if (skinsBean != null && skinsBean.getFootSkin() != null
                && !TextUtils.isEmpty(skinsBean.getFootSkin().getPicUrl())) {
            // The placeholder and error image are both the bundled footer picture, so it shows
            // while the remote image loads or if the load fails.
            GlideRequestsFactory.with(holder.itemView.getContext())
                    .load(skinsBean.getFootSkin().getPicUrl()).applyIconOptions().placeholder(R.drawable.adapter_common_bottom_img).error(R.drawable.adapter_common_bottom_img)
                    .into(holder.footerImage);
        }else {
            holder.footerImage.setImageResource(R.drawable.adapter_common_bottom_img);
        }
        // The listener is set on every bind. The event is tracked even without a skin; only the
        // redirect needs one.
        holder.footerImage.setOnClickListener(v->{
            StatTracker.trackEvent(v.getContext(), "A_Main_Button_Banner");
            if (skinsBean != null && skinsBean.getFootSkin() != null) {
                WebBrowser.start(v.getContext(), skinsBean.getFootSkin().getRedirectUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is always one row, even with a null skinsBean, in which case the bundled image is
        // shown.
        return 1;
    }

    public static class FooterSkinViewHolder extends RecyclerView.ViewHolder {
        ImageView footerImage;

        public FooterSkinViewHolder(View itemView) {
            super(itemView);
            footerImage = itemView.findViewById(R.id.adapter_footer_image);
        }
    }
}
