/*
 * Renders a single card in a vlayout DelegateAdapter showing a newcomer project's name, profit
 * rate, button label and an optional coupon extension, above a strip of up to three task steps
 * separated by arrows. onCreateViewHolder builds the card once with three task slots and three
 * arrows, and onBindViewHolder shows, hides and styles them from the task list on every bind. The
 * first unfinished task becomes clickable and opens its mission URL, and tapping the card opens
 * the project's detail URL. Both click paths first record a stat event built from spmFlag, and
 * either may go through login first.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.FontManager;
import home.cards.StatParams;
import home.cards.StatEvent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.login.LoginManager;
import home.cards.DensityUtils;
import com.sylara.finance.app.component.web.WebBrowser;
import com.baidu.finance.xmodel.NoviceListBean;
import com.sylara.finance.app.model.NoviceTaskBean;
import com.finance.module.adapters.databinding.AdapterNoviceItemLayoutBinding;
import com.finance.module.adapters.databinding.AdapterNoviceTaskItemBinding;
import com.finance.module.adapters.utils.AdapterUtils;

import home.cards.StatTracker;
import home.cards.StatUtil;
import com.sylara.finance.app.component.web.WebSpmUrl;

import java.util.ArrayList;
import java.util.List;

public class NoviceItemAdapter extends DelegateAdapter.Adapter<NoviceItemAdapter.NoviceItemViewHolder> {
    /**
     * Read only when a click happens; when it is null the event's tag and action are empty
     * strings, and it is still passed to StatUtil.createId.
     */
    public StatParams spmFlag;

    /**
     * Set to true in both login success callbacks below and never reset in this class, so it stays
     * true for the life of the process once set.
     */
    public static boolean isFromNoviceLogin = false;

    /**
     * The arrows get these ids in onCreateViewHolder so onBindViewHolder can find them again with
     * findViewById; the length must stay equal to the 3 used in the slot loops.
     */
    private static final int[] ARROW_IDS = {R.id.adapter_novice_task_arrow0,
            R.id.adapter_novice_task_arrow1, R.id.adapter_novice_task_arrow2};

    /**
     * getItemCount returns 0 when this is null, so onBindViewHolder can read it without a null
     * check.
     */
    NoviceListBean noviceListBean; // 新手标项目

    /**
     * May be null; the task strip is shown only when it holds more than one entry.
     */
    private List<NoviceTaskBean> noviceTaskBeans;

    /**
     * Loaded once in the constructor and reused for every bind.
     */
    private Drawable doneDrawable;
    private Drawable currentDrawable;

    /**
     * Returned from onCreateLayoutHelper, so the white background set in the constructor applies
     * to this card.
     */
    public LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();


    public NoviceItemAdapter(Context context, NoviceListBean noviceListBean, List<NoviceTaskBean> noviceTaskBeans) {
        linearLayoutHelper.setBgColor(Color.WHITE);
        this.noviceListBean = noviceListBean;
        this.noviceTaskBeans = noviceTaskBeans;
        doneDrawable = context.getResources().getDrawable(R.drawable.adapter_novice_task_done);
        currentDrawable = context.getResources().getDrawable(R.drawable.adapter_novice_task_current);
    }

    @Override
    public int getItemViewType(int position) {
        // Picks one of two type values by the same test onBindViewHolder uses for the strip; for
        // example a single task returns 31 and the strip stays hidden.
        return noviceTaskBeans != null && noviceTaskBeans.size() > 1 ? 5 : 31;
    }

    @Override
    public NoviceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AdapterNoviceItemLayoutBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.adapter_novice_item_layout,
                parent, false);

        // Three slots are always created whatever the list size, and binding hides the unused
        // ones.
        List<AdapterNoviceTaskItemBinding> taskItemBindings = new ArrayList<>(3);
        // Each pass appends a task view and then an arrow to the same root, so the children run
        // task, arrow, task, arrow, task, arrow.
        for (int i = 0; i < 3; i++) {
            AdapterNoviceTaskItemBinding itemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(binding.getRoot().getContext()),
                    R.layout.adapter_novice_task_item, binding.homeNoviceTaskRoot, true);
            taskItemBindings.add(itemBinding);

            ImageView arrow = new ImageView(binding.getRoot().getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtils.dp2px(parent.getContext(), 7), 0, 0);
            arrow.setLayoutParams(layoutParams);
            arrow.setId(ARROW_IDS[i]);
            arrow.setImageResource(R.drawable.adapter_novice_task_arrow);
            binding.homeNoviceTaskRoot.addView(arrow);
        }

        binding.homeNoviceProfitRateValue.setTypeface(FontManager.getBoldFontAlt());
        binding.homeNoviceCouponExtendValue1.setTypeface(FontManager.getBoldFontAlt());

        return new NoviceItemViewHolder(binding, taskItemBindings);
    }

    @Override
    public void onBindViewHolder(NoviceItemViewHolder holder, int position) {

        AdapterNoviceItemLayoutBinding binding = holder.binding;
        AdapterNoviceTaskItemBinding itemBinding;

        int taskSize = 0;

        if (noviceTaskBeans != null && noviceTaskBeans.size() > 1) {
            binding.homeNoviceTaskRoot.setVisibility(View.VISIBLE);
            // Capped so the index never passes the three slots; five tasks give taskSize 3 and the
            // rest are not shown.
            taskSize = Math.min(noviceTaskBeans.size(), 3);

            // Every slot and arrow is hidden first so a rebind with fewer tasks leaves no stale
            // views visible.
            for (int i = 0; i < 3; i++) {
                holder.taskItemBindings.get(i).getRoot().setVisibility(View.GONE);
                binding.homeNoviceTaskRoot.findViewById(ARROW_IDS[i]).setVisibility(View.GONE);
            }

            // Stays true until the first unfinished task is reached, and only that task is marked
            // current; with tasks done, open, open the color types become 3, 1, 2.
            boolean isCurrentSet = true;
            for (int i = 0; i < taskSize; i++) {

                itemBinding = holder.taskItemBindings.get(i);
                itemBinding.getRoot().setVisibility(View.VISIBLE);
                final NoviceTaskBean bean = noviceTaskBeans.get(i);
                // Cleared first so that after a rebind only the current task carries a click
                // listener.
                itemBinding.getRoot().setOnClickListener(null);

                itemBinding.setTaskBean(bean);

                // Drawables and bold text are reset before styling because the task's state may
                // differ from the last bind.
                itemBinding.adapterNoviceTaskSubTitle.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null);
                itemBinding.adapterNoviceTaskSubTitle.setCompoundDrawablePadding(
                        DensityUtils.dp2px(binding.getRoot().getContext(), 3));

                // An arrow follows each shown task except the last; with taskSize 2 only the first
                // arrow is visible.
                if (i != taskSize - 1) {
                    binding.homeNoviceTaskRoot.findViewById(ARROW_IDS[i]).setVisibility(View.VISIBLE);
                }

                TextPaint paint = itemBinding.adapterNoviceTaskTitle.getPaint();
                paint.setFakeBoldText(false);

                if (bean.isMissionDone()) {
                    // 任务结束
                    itemBinding.setColorType(3);
                    itemBinding.adapterNoviceTaskSubTitle.setCompoundDrawablesWithIntrinsicBounds(
                            doneDrawable, null, null, null);

                } else if (isCurrentSet) {
                    // 当前任务
                    paint.setFakeBoldText(true);
                    itemBinding.setColorType(1);
                    itemBinding.adapterNoviceTaskSubTitle.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, currentDrawable, null);
                    // The task's index, used as the position in its stat id.
                    final int adapterPosition = i;
                    itemBinding.getRoot().setOnClickListener(view -> {

                        // Built once per click and used both for the tracked event and inside the
                        // opened URL.
                        String spm = StatUtil.createId(spmFlag, adapterPosition);
                        StatTracker.track(view.getContext(), new StatEvent.Builder().setSpm(spm).setUrl(bean.getMissionUrl()).setTag(spmFlag != null ? spmFlag.key : "").setAction(spmFlag != null ? spmFlag.key : "").build());

                        if (LoginManager.isLoggedIn()) {
                            WebBrowser.start(view.getContext(),
                                    WebSpmUrl.getSpmUrl(bean.getMissionUrl(), spm, "")
                            );
                        } else {
                            // The mission page opens only after a successful login; a failed login
                            // leaves the user where they are.
                            LoginManager.login(view.getContext(), new LoginManager.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    isFromNoviceLogin = true;
                                    WebBrowser.start(view.getContext(),
                                            WebSpmUrl.getSpmUrl(bean.getMissionUrl(), spm, "")
                                    );
                                }

                                @Override
                                public void onFail(int errorNo, String errorMsg) {

                                }
                            });
                        }

                    });
                    isCurrentSet = false;

                } else {
                    // 未开始的任务
                    itemBinding.setColorType(2);
                }
            }

        } else {
            binding.homeNoviceTaskRoot.setVisibility(View.GONE);
        }

        // Any nonzero couponReturnType shows both the plus sign and the coupon extension.
        boolean canShowCouponExtend = ((noviceListBean.getCouponReturnType() == 0) ? false : true);

        binding.homeNovicePlusText.setVisibility(canShowCouponExtend ? View.VISIBLE : View.GONE);
        binding.homeNoviceCouponExtend1.setVisibility(canShowCouponExtend ? View.VISIBLE : View.GONE);
        binding.homeNoviceItemName.setText(noviceListBean.getProjectName());
        String value = noviceListBean.getProfitRateValue();
        binding.homeNoviceProfitRateValue.setText(value);
        binding.homeNoviceViewBtn.setText(noviceListBean.getButtonLabel());
        binding.homeNoviceCouponExtendValue1.setText(noviceListBean.getCouponReturnValue());
        binding.homeNoviceCouponInfo1.setText(noviceListBean.getCouponInfo());

        // The card's stat id uses the number of shown tasks as its index, so it comes right after
        // the indexes 0 to taskSize minus 1 used by the tasks, or 0 when the strip is hidden.
        final int finalTaskSize = taskSize;

        binding.getRoot().setOnClickListener(view -> {
            String spm = StatUtil.createId(spmFlag, finalTaskSize);

            StatTracker.track(view.getContext(), new StatEvent.Builder().setSpm(spm).setUrl(noviceListBean.getDetailUrl()).setTag(spmFlag != null ? spmFlag.key : "").setAction(spmFlag != null ? spmFlag.key : "").build());

            // When detail cannot be shown the user must be logged in; only the already logged in
            // path passes spm to WebBrowser.start, while the post-login and canShowDetail paths
            // pass just the detail URL.
            if (!noviceListBean.isCanShowDetail()) {
                if (LoginManager.isLoggedIn()) {
                    WebBrowser.start(view.getContext(), noviceListBean.getDetailUrl(), spm, "");
                } else {
                    LoginManager.login(view.getContext(), new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            isFromNoviceLogin = true;
                            WebBrowser.start(view.getContext(), noviceListBean.getDetailUrl());
                        }

                        @Override
                        public void onFail(int errorNo, String errorMsg) {

                        }
                    });
                }
            } else {
                WebBrowser.start(view.getContext(), noviceListBean.getDetailUrl());
            }

        });
    }

    @Override
    public int getItemCount() {
        // The adapter holds at most one item, the whole card.
        return noviceListBean == null ? 0 : 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return linearLayoutHelper;
    }

    /**
     * Holds the card binding and the three task bindings created with it, so binding never has to
     * look the slots up again.
     */
    static class NoviceItemViewHolder extends RecyclerView.ViewHolder {

        private final AdapterNoviceItemLayoutBinding binding;
        private final List<AdapterNoviceTaskItemBinding> taskItemBindings;

        public NoviceItemViewHolder(AdapterNoviceItemLayoutBinding binding,
                                    List<AdapterNoviceTaskItemBinding> taskItemBindings) {
            super(binding.getRoot());
            this.binding = binding;
            this.taskItemBindings = taskItemBindings;
        }
    }
}
