/*
 * Shows the logged-in user's header row with portrait, display name and an optional VIP badge in a
 * single-item layout. Callers push each value through the setters, and each setter triggers a full
 * rebind that fills in fallbacks for a missing portrait or name and hides the badge when there is
 * none. The inflated root is kept so that callers can read the header's screen position and
 * measured height, for example to follow scrolling.
 */
package com.finance.module.adapters;

import android.graphics.Bitmap;
import com.sylara.finance.routerex.core.Routers;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.widget.CircleImageView;

import home.cards.StatTracker;

public class MineLoginHeaderAdapter extends DelegateAdapter.Adapter<MineLoginHeaderAdapter.MineLoginHeaderHolder> {
    public static final String DEFAULT_NAME = "Hi, 您好";
    /**
     * Display values set from outside; each is read on the next bind.
     */
    private String displayName;
    private Bitmap portrait;
    private Drawable vip;
    private View viewGroup;
    private String vipUrl;


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public MineLoginHeaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated root is kept in a field so getScrollingDistance and getHeight can measure
        // it. Until a holder has been created, both return 0.
        viewGroup = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mine_login_header_layout, parent, false);
        return new MineLoginHeaderHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull MineLoginHeaderHolder holder, int position) {
        // A tap on the portrait always opens the person route, whatever portrait is shown.
        holder.portrait.setOnClickListener(v -> {
            Routers.open(holder.itemView.getContext(), "bdlicai://finance/person");
        });
        if (portrait != null) {
            holder.portrait.setImageBitmap(portrait);
        }else {
            holder.portrait.setImageResource(R.drawable.mine_unlogin_portrait);
        }
        if (TextUtils.isEmpty(displayName)) {
            holder.displayName.setText(DEFAULT_NAME);
        } else {
            holder.displayName.setText(displayName);
        }
        if (vip != null) {
            holder.vip.setImageDrawable(vip);
            holder.vip.setVisibility(View.VISIBLE);
            // The badge is clickable only when vipUrl is non-empty. Otherwise the listener is
            // removed so a recycled holder does not keep an earlier one.
            if (!TextUtils.isEmpty(vipUrl)) {
                holder.vip.setOnClickListener(v -> {
                    WebBrowser.start(holder.itemView.getContext(), vipUrl);
                    StatTracker.trackEvent(v.getContext(), "A_Me_Vip");
                });
            } else {
                holder.vip.setOnClickListener(null);
            }
        } else {
            holder.vip.setImageDrawable(null);
            holder.vip.setVisibility(View.GONE);
            holder.vip.setOnClickListener(null);
        }
    }

    /**
     * Returns the root's on-screen y coordinate, not a scroll delta. For example, a header whose
     * top sits at y=-120 after scrolling gives -120.0.
     */
    public float getScrollingDistance() {
        int[] location = new int[2];
        float i = 0;
        if (viewGroup != null) {
            viewGroup.getLocationOnScreen(location);
            i = location[1];
        }
        return i;
    }

    public float getHeight() {
        // Gives the last measured height, which is 0 before the first layout pass.
        return viewGroup != null ? viewGroup.getMeasuredHeight() : 0;
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 57;
    }

    public static class MineLoginHeaderHolder extends RecyclerView.ViewHolder {
        public TextView displayName;
        public ImageView vip;
        public CircleImageView portrait;

        private RelativeLayout relativeLayout;


        public MineLoginHeaderHolder(View itemView) {
            super(itemView);
            displayName = itemView.findViewById(R.id.mine_displayname);
            vip = itemView.findViewById(R.id.mine_vip);
            portrait = itemView.findViewById(R.id.mine_portrait);
            relativeLayout = itemView.findViewById(R.id.mine_left_layout);
            try {
                TextPaint paint = displayName.getPaint();
                paint.setFakeBoldText(true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each setter replaces one value and calls notifyDataSetChanged so the single row is bound
     * again.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        notifyDataSetChanged();
    }

    public void setVip(Drawable vip, String vipUrl) {
        this.vip = vip;
        this.vipUrl = vipUrl;
        notifyDataSetChanged();
    }

    public void setPortrait(Bitmap portrait) {
        this.portrait = portrait;
        notifyDataSetChanged();
    }

    /**
     * Resets the name, badge and portrait so the next bind shows the default name and portrait and
     * hides the badge. vipUrl is kept, but bind reads it only while vip is non-null.
     */
    public void clearData() {
        displayName = "";
        vip = null;
        portrait = null;
        notifyDataSetChanged();
    }
}
