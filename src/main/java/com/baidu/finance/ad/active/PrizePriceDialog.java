/*
 * Shows a prize reveal popup that opens in a closed state with an open button. Tapping that button
 * animates the header and body upward, fades in the detail link and scales the prize view in.
 * Tapping the detail view closes the dialog and opens the reward's link in WebBrowser. Unlike
 * PrizeDialog, it sets no dismiss listener and does not touch DialogQueue.
 */
package com.baidu.finance.ad.active;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.baidu.finance.model.ad.RewardPropsBean;
import com.sylara.finance.app.component.web.WebBrowser;

import gpt.PrizePriceBinding;
import home.cards.DensityUtils;
import home.cards.FontManager;

public class PrizePriceDialog extends Dialog {

    PrizePriceBinding binding;

    /**
     * Only inflates the layout; no reward is bound and the detail view has no click handler.
     */
    public PrizePriceDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PrizePriceDialog(@NonNull Context context, @StyleRes int themeResId, RewardPropsBean adData) {
        super(context, themeResId);
        // initViews has to run first, because bindJumpListener and setPrize use the binding it
        // creates.
        initViews();
        bindJumpListener(adData);
        setPrize(adData);
    }

    protected PrizePriceDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener, RewardPropsBean adData) {
        super(context, cancelable, cancelListener);
        initViews();
        bindJumpListener(adData);
        setPrize(adData);
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(null);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_prize_price, rootView, true);
        binding.priceText.setTypeface(FontManager.getBoldFont());
        // Opening plays the reveal animation of the prize
        binding.openView.setOnClickListener(v -> {
            // Offsets converted from dp: 120 dp lifts the header and 15 dp lifts the body, both
            // over 1500 ms with PrizeInterpolator.
            int headerOffset = DensityUtils.dp2px(getContext(), 120.0F);
            int bodyOffset = DensityUtils.dp2px(getContext(), 15.0F);
            binding.openView.animate().alpha(0.0F).start();
            binding.openView.setVisibility(View.GONE);
            binding.maskView.animate().alpha(0.0F).start();
            binding.headerView.animate().translationY(-headerOffset).setInterpolator(new PrizeInterpolator()).setDuration(1500L).start();
            // The detail view is made transparent before it becomes visible, so it fades in
            // instead of appearing at once.
            binding.detailView.setAlpha(0.0F);
            binding.detailView.setVisibility(View.VISIBLE);
            binding.detailView.animate().alpha(1.0F).start();
            binding.bodyView.animate().translationY(-bodyOffset).setInterpolator(new PrizeInterpolator()).setDuration(1500L).start();
            binding.prizeView.setVisibility(View.VISIBLE);
            // The prize starts at 10% of its size on both axes and grows to full scale in 1500 ms.
            binding.prizeView.setScaleY(0.1F);
            binding.prizeView.setScaleX(0.1F);
            binding.prizeView.animate().scaleX(1.0F).setInterpolator(new PrizeInterpolator()).setDuration(1500L).start();
            binding.prizeView.animate().scaleY(1.0F).setInterpolator(new PrizeInterpolator()).setDuration(1500L).start();
        });
        binding.closeView.setOnClickListener(v -> dismiss());
    }

    private void bindJumpListener(RewardPropsBean adData) {
        // The listener captures adData, so the link comes from the reward passed to the
        // constructor even if setPrize binds a different one later.
        binding.detailView.setOnClickListener(v -> {
            dismiss();
            WebBrowser.start(getContext(), adData.getLinkURL());
        });
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which cancels the dialog when it is cancelable.
        super.onBackPressed();
    }

    public void setPrize(RewardPropsBean adData) {
        // Ignored while binding is null; public so the bound reward can be replaced after
        // construction.
        if (binding != null) {
            binding.setReward(adData);
        }
    }
}
