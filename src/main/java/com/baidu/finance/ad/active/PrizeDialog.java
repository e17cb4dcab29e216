/*
 * Presents a reward popup whose layout is bound to a RewardPropsBean through data binding, with
 * close and share buttons. Each constructor inflates the layout. The dismiss listener is attached
 * in onCreate, and dismissal clears the current DialogQueue entry.
 */
package com.baidu.finance.ad.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.finance.R;
import com.baidu.finance.ad.ShareInfoConverter;
import com.baidu.finance.common.webview.ShareHelper;
import com.baidu.finance.model.ad.RewardPropsBean;

import gpt.PrizeBinding;
import home.cards.DialogQueue;

public class PrizeDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Assigned only by the themed constructor; passed to ShareHelper as the host for the share
     * view.
     */
    Activity activity;

    PrizeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so it takes effect once the dialog is first shown.
        setOnDismissListener(this);
    }

    public PrizeDialog(@NonNull Activity context) {
        super(context);
        initViews();
    }

    public PrizeDialog(@NonNull Activity context, @StyleRes int themeResId, RewardPropsBean adData) {
        super(context, themeResId);
        this.activity = context;
        initViews();
        // setReward has to follow initViews, because the binding is created there.
        binding.setReward(adData);
    }

    protected PrizeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(null);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        // Inflates straight into the window's decor view with attach set, in place of
        // setContentView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_prize, rootView, true);
        binding.closeView.setOnClickListener(v -> dismiss());
        // Share acts only when a reward is bound and has a share list. That list is converted
        // before the share view opens.
        binding.shareView.setOnClickListener(v -> {
            RewardPropsBean bean = binding.getReward();
            if (bean != null && bean.getShareInfoList() != null) {
                ShareHelper.showShareView(activity, ShareInfoConverter.convert(bean.getShareInfoList()));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogQueue.getInstance().clearCurrent();
    }
}
