/*
 * Floating ad view that loads the ad image with Glide and shows it scaled. It reports a page-view
 * event at most once per ad id for each position, and a click event when the image is tapped.
 * SuspendAdManager creates the view, feeds it through setData and supplies the close listener; the
 * close button only forwards its click to that listener. A failed or unusable image hides the
 * image and close button, but the view itself stays in its parent.
 */
package com.sylara.finance.suspendad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.SuspendAd;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.BitmapUtils;
import home.cards.CommonConfig;
import home.cards.StatEvent;
import home.cards.StatTracker;

public class SuspendAdView extends RelativeLayout {

    private ImageView imageView;
    private ImageView closeButton;
    /**
     * Set through setOnCloseClickListener. While it is null, tapping the close button does
     * nothing.
     */
    private OnClickListener closeClickListener;

    public SuspendAdView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this view as its parent, so both image views are found
        // inside it.
        View surface = inflater.inflate(R.layout.layout_suspend_ad, this);

        imageView = (ImageView) surface.findViewById(R.id.iv_image);
        closeButton = (ImageView) surface.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        if (closeClickListener != null) {
            closeClickListener.onClick(v);
        }
    }

    /**
     * A null data leaves the current image and listeners unchanged. The image loads
     * asynchronously, so the click listener below is bound before the bitmap arrives.
     */
    public void setData(SuspendAd.Data data) {
        if (data == null) {
            return;
        }

        GlideRequestsFactory.with(getContext())
                .asBitmap()
                .load(data.getImageUrl())
                .applyTargetOptions()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        hideAd();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A recycled bitmap cannot be drawn, so it is handled like a failed load.
                        if (resource.isRecycled()) {
                            hideAd();
                            return;
                        }
                        // If BitmapUtils.scaleToThirdDp returns no bitmap, the ad is hidden.
                        Bitmap bitmap = BitmapUtils.scaleToThirdDp(resource, getContext(), false);
                        if (null == bitmap) {
                            hideAd();
                            return;
                        }
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(VISIBLE);
                        // The close button shows only when closeType is 1; any other value hides
                        // it.
                        closeButton.setVisibility(data.getCloseType() == 1 ? VISIBLE : GONE);
                        // 打点
                        if (!CommonConfig.getInstance().getString("FLOAT_AD_ID" + data.getPosition(), "").equals(data.getId())) {
                            StatEvent.Builder builder = new StatEvent.Builder()
                                    .setExtInfo(data.getDpAppendInfo());
                            // Positions 1 to 4 each map to their own event name, which is used as
                            // both action and tag.
                            if (data.getPosition() == 1) {
                                builder.setAction("A_Main_FloatAd_Pv");
                                builder.setTag("A_Main_FloatAd_Pv");
                            } else if (data.getPosition() == 2) {
                                builder.setAction("A_Finance_FloatAd_Pv");
                                builder.setTag("A_Finance_FloatAd_Pv");
                            } else if (data.getPosition() == 3) {
                                builder.setAction("A_Invest_FloatAd_Pv");
                                builder.setTag("A_Invest_FloatAd_Pv");
                            } else if (data.getPosition() == 4) {
                                builder.setAction("A_Me_FloatAd_Pv");
                                builder.setTag("A_Me_FloatAd_Pv");
                            } else {
                                // For any other position nothing is tracked and the id is not
                                // stored, so this check runs again on every load.
                                return;
                            }
                            StatTracker.track(getContext(), builder.build());
                            CommonConfig.getInstance().putString("FLOAT_AD_ID" + data.getPosition(), data.getId());
                        }
                    }
                });

        // Rebound on every setData call, so a click always uses the latest data.
        imageView.setOnClickListener(v -> onAdClicked(data, v));
    }

    private void onAdClicked(SuspendAd.Data data, View v) {
        // Without a jump URL, a tap neither opens a page nor sends an event.
        if (!TextUtils.isEmpty(data.getJumpUrl())) {
            WebBrowser.start(getContext(), data.getJumpUrl());

            StatEvent.Builder builder = new StatEvent.Builder()
                    .setExtInfo(data.getDpAppendInfo());
            if (data.getPosition() == 1) {
                builder.setAction("A_Main_FloatAd_Clks");
                builder.setTag("A_Main_FloatAd_Clks");
            } else if (data.getPosition() == 2) {
                builder.setAction("A_Finance_FloatAd_Clks");
                builder.setTag("A_Finance_FloatAd_Clks");
            } else if (data.getPosition() == 3) {
                builder.setAction("A_Invest_FloatAd_Clks");
                builder.setTag("A_Invest_FloatAd_Clks");
            } else if (data.getPosition() == 4) {
                builder.setAction("A_Me_FloatAd_Clks");
                builder.setTag("A_Me_FloatAd_Clks");
            } else {
                // Other positions still open the page but send no click event.
                return;
            }
            StatTracker.track(getContext(), builder.build());
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeClickListener = listener;
    }

    /**
     * Only the two images are hidden; the view keeps its place in the container until the manager
     * removes it.
     */
    private void hideAd() {
        imageView.setVisibility(GONE);
        closeButton.setVisibility(GONE);
    }
}
