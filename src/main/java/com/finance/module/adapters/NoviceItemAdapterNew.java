/*
 * Binds a single vlayout row showing three onboarding tasks, each with an image, a bold title and
 * a description, held in index-aligned arrays on the view holder. onBindViewHolder finds the last
 * completed task, marks it and every earlier step as done, and picks a tag image. It also wires a
 * click that opens the URL of the task after the last done one. The click first records a
 * StatTracker event, then opens the page at once when logged in, or only after a successful
 * LoginManager login, which also sets the shared static isFromNoviceLogin flag. Nothing is bound
 * unless the task list holds exactly three entries.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.StatParams;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import home.cards.FontManager;
import com.sylara.finance.app.model.NoviceTaskBean;
import com.finance.module.adapters.templates.TemplateUtils;

import home.cards.StatTracker;
import home.cards.CollectionUtils;
import home.cards.StatEvent;
import home.cards.StatUtil;

import java.util.List;

/**
 * 新手任务
 */

public class NoviceItemAdapterNew extends DelegateAdapter.Adapter<NoviceItemAdapterNew.NoviceItemViewHolder> {
    /**
     * Public and read when a click happens rather than at bind time, so it can be assigned after
     * binding; when null, the tag and action fall back to an empty string.
     */
    public StatParams spmFlag;

    static class NoviceItemViewHolder extends RecyclerView.ViewHolder {
        private View noviceLayout;
        private ImageView oneStepImg;
        private ImageView twoStepImg;
        private ImageView threeStepImg;
        /**
         * Index-aligned with stepTitles, stepDescs and noviceResId, so the bind loops can address
         * step i by position.
         */
        private ImageView[] stepImgs;
        private TextView oneStepTitle;
        private TextView twoStepTitle;
        private TextView threeStepTitle;
        private TextView[] stepTitles; //新手三步的标题


        private TextView oneStepDesc;
        private TextView twoStepDesc;
        private TextView threeStepDesc;
        private TextView[] stepDescs; //新手三步的描述

        private ImageView tagImg;

        public NoviceItemViewHolder(View itemView) {
            super(itemView);
            noviceLayout = itemView.findViewById(R.id.novice_task_layout);
            oneStepImg = (ImageView) itemView.findViewById(R.id.one_step_image);
            twoStepImg = (ImageView) itemView.findViewById(R.id.two_step_image);
            threeStepImg = (ImageView) itemView.findViewById(R.id.three_step_image);
            stepImgs = new ImageView[3];
            stepImgs[0] = oneStepImg;
            stepImgs[1] = twoStepImg;
            stepImgs[2] = threeStepImg;


            oneStepTitle = (TextView) itemView.findViewById(R.id.one_step_title);
            // The bold typeface and fake-bold paint flag are applied once here, so every rebind
            // keeps them without resetting.
            oneStepTitle.setTypeface(FontManager.getBoldFont());
            oneStepTitle.getPaint().setFakeBoldText(true);
            twoStepTitle = (TextView) itemView.findViewById(R.id.two_step_title);
            twoStepTitle.setTypeface(FontManager.getBoldFont());
            twoStepTitle.getPaint().setFakeBoldText(true);
            threeStepTitle = (TextView) itemView.findViewById(R.id.three_step_title);
            threeStepTitle.setTypeface(FontManager.getBoldFont());
            threeStepTitle.getPaint().setFakeBoldText(true);
            stepTitles = new TextView[3];
            stepTitles[0] = oneStepTitle;
            stepTitles[1] = twoStepTitle;
            stepTitles[2] = threeStepTitle;

            oneStepDesc = (TextView) itemView.findViewById(R.id.one_step_desc);
            twoStepDesc = (TextView) itemView.findViewById(R.id.two_step_desc);
            threeStepDesc = (TextView) itemView.findViewById(R.id.three_step_desc);
            stepDescs = new TextView[3];
            stepDescs[0] = oneStepDesc;
            stepDescs[1] = twoStepDesc;
            stepDescs[2] = threeStepDesc;

            tagImg = (ImageView) itemView.findViewById(R.id.novice_tag_icon);
        }
    }

    private Context mContext;


    private List<NoviceTaskBean> mNoviceTasks;

    /**
     * Default step images by position; the bind loop sets these before any done step replaces its
     * own with novice_step_done.
     */
    private static final int[] noviceResId = {
            R.drawable.novice_one_step,
            R.drawable.novice_two_step,
            R.drawable.novice_three_step
    };

    public NoviceItemAdapterNew(Context mContext, List<NoviceTaskBean> noviceTasks) {
        this.mContext = mContext;
        this.mNoviceTasks = noviceTasks;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same constant view type, since the adapter produces one row.
        return 55;
    }

    @Override
    public NoviceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novice_task_new, parent, false);
        return new NoviceItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoviceItemViewHolder holder, int position) {
        // Requires exactly three tasks; with any other count the holder keeps whatever it showed
        // before, while getItemCount still reports one row for any non-empty list.
        if (!CollectionUtils.isEmpty(mNoviceTasks) && mNoviceTasks.size() == 3) {
           // Ends as the index of the last done task in list order, not the count of done tasks:
           // with done flags false, true, false it is 1.
           int doneIndex = -1;
            for (int i = 0; i < 3; i++) {
                NoviceTaskBean noviceTaskBean = mNoviceTasks.get(i);
                // A null task is skipped, leaving that step's views as they were and never setting
                // doneIndex for it.
                if (noviceTaskBean != null) {
                    if(noviceTaskBean.isMissionDone()){
                        doneIndex = i;
                    }
                    holder.stepImgs[i].setImageResource(noviceResId[i]);
                    holder.stepTitles[i].setText(getLegalString(noviceTaskBean.getMissionTitle()));
                    holder.stepDescs[i].setText(getLegalString(noviceTaskBean.getMissionSubTitle()));
                }

            }

            // Steps 0 to doneIndex get the done image and colours; later steps keep the image set
            // above and whatever text colour the view already has.
            if (doneIndex != -1) {
                for (int i = 0; i < 3; i++) {
                    if (i <= doneIndex) {
                        holder.stepImgs[i].setImageResource(R.drawable.novice_step_done);
                        holder.stepTitles[i].setTextColor(mContext.getResources().getColor(R.color.color_5d667a));
                        holder.stepDescs[i].setTextColor(mContext.getResources().getColor(R.color.color_868e9e));

                    }
                }
                // Tag by progress: at 0 the tag shows, at 1 it shows a different image unless the
                // second task reports its award as issued, and at 2 it is hidden.
                if (doneIndex == 0) {
                    holder.tagImg.setVisibility(View.VISIBLE);
                    holder.tagImg.setImageResource(R.drawable.novice_tag_xianliang);
                }else if(doneIndex == 1){
                    if(mNoviceTasks.get(1) != null && mNoviceTasks.get(1).isAwardIssuedSuccess()){
                        holder.tagImg.setVisibility(View.GONE);
                    }else{
                        holder.tagImg.setVisibility(View.VISIBLE);
                        holder.tagImg.setImageResource(R.drawable.novice_tag_xianliangnone);
                    }
                }else{
                    holder.tagImg.setVisibility(View.GONE);
                }

            }else{
                // With no task done, logged-in users see all steps in one colour, while logged-out
                // users see the same title and description colours used for done steps.
                if(LoginManager.isLoggedIn()){
                    for (int i = 0; i < 3; i++) {
                        holder.stepTitles[i].setTextColor(mContext.getResources().getColor(R.color.color_a7b1c8));
                        holder.stepDescs[i].setTextColor(mContext.getResources().getColor(R.color.color_a7b1c8));
                    }
                }else{
                    for (int i = 0; i < 3; i++) {
                        holder.stepTitles[i].setTextColor(mContext.getResources().getColor(R.color.color_5d667a));
                        holder.stepDescs[i].setTextColor(mContext.getResources().getColor(R.color.color_868e9e));
                    }
                }
                holder.tagImg.setVisibility(View.VISIBLE);
                holder.tagImg.setImageResource(R.drawable.novice_tag_xianliang);

            }

            // 点击跳转到最后一个已完成任务的下一个任务，否则跳转到第一个任务
            int missionIndex = 0;
            // Examples: doneIndex -1 or 2 opens task 0, doneIndex 0 opens task 1, doneIndex 1
            // opens task 2.
            if(doneIndex>=0 && doneIndex<2){
                missionIndex = doneIndex+1;
            }else{
                missionIndex = 0;
            }
            NoviceTaskBean missionTask = mNoviceTasks.get(missionIndex);
            // The URL is captured at bind time, so the click opens the task as bound; a null task
            // gives a null URL.
            String url = missionTask != null ? missionTask.getMissionUrl() : null;
            final int clickIndex = missionIndex;
            holder.noviceLayout.setOnClickListener((v) -> {
                // The id index is one-based, so the second task yields index 2.
                String spm = StatUtil.createId(spmFlag, clickIndex + 1);
                StatTracker.track(v.getContext(), new StatEvent.Builder()
                        .setSpm(spm)
                        .setUrl(url)
                        .setTag(spmFlag!=null?spmFlag.key:"")
                        .setAction(spmFlag!=null?spmFlag.key:"")
                        .build());
                if (LoginManager.isLoggedIn()) {
                    WebBrowser.start(v.getContext(),
                            url, spm,spmFlag!=null?spmFlag.key:"");
                    TemplateUtils.sendBubbleEvent();
                } else {
                    // When not logged in, the page opens only from onSuccess; onFail does nothing,
                    // so the click has no further effect.
                    LoginManager.login(v.getContext(), new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess() {

                            // Public static and set here before the page starts, so it is visible
                            // to any reader in the process.
                            isFromNoviceLogin = true;
                            WebBrowser.start(v.getContext(),
                                    url, spm,spmFlag!=null?spmFlag.key:"");
                            TemplateUtils.sendBubbleEvent();

                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row for any non-empty list, zero for a null or empty one.
        return CollectionUtils.isEmpty(mNoviceTasks) ? 0 : 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    public static boolean isFromNoviceLogin = false;

    /**
     * A mission text that is missing shows as empty.
     */
    private static String getLegalString(String text) {
        return text == null ? "" : text;
    }
}
