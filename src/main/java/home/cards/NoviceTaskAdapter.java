/*
 * Renders the three-step newcomer mission list as one card on the home page, shown only when the
 * mission list is non-empty. createHolder inflates the layout and caches each step's image, title
 * and description in parallel arrays indexed 0 to 2, and bindHolder fills them only when exactly
 * three missions are present. The last completed step decides which steps are drawn as done, which
 * tag image shows and which mission a click opens. openMission records a statistics event and
 * opens the mission URL in the web browser, asking for login first when the user is signed out and
 * setting the shared clickedAfterLogin flag when that login succeeds.
 */
package home.cards;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.NoviceTaskBean;
import com.sylara.finance.base.MarginDelegateAdapter;

import java.util.List;

/**
 * 首页 新手使命Adapter
 *
 */
public class NoviceTaskAdapter extends MarginDelegateAdapter {
    /**
     * Default step icons, indexed like the holder arrays; bindHolder loops i from 0 to 2 over it.
     */
    private static final int[] stepIcons = {R.drawable.novice_one_step,
        R.drawable.novice_two_step, R.drawable.novice_three_step};

    /**
     * Static and public, so one value is shared by every instance; set to true only after a login
     * started from a card click succeeds, and not cleared anywhere in this class.
     */
    public static boolean clickedAfterLogin = false;

    private Context context;
    /**
     * Missions in step order; only the reference is stored, so changes the caller makes to the
     * list show on the next bind.
     */
    private List<NoviceTaskBean> missions;

    public NoviceTaskAdapter(Context context, List<NoviceTaskBean> missions) {
        this.context = context;
        this.missions = missions;
    }

    @Override
    public int getItemCount() {
        // The whole mission card is a single row, so the count is one or zero.
        return !CollectionUtils.isEmpty(missions) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a NoviceTaskHolder.
        bindHolder((NoviceTaskHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position, so all rows share one holder kind.
        return 55;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        // SingleLayoutHelper lays out one item, which matches getItemCount's limit of one.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(-526086);
        return helper;
    }

    static class NoviceTaskHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView oneStepImage;
        private ImageView twoStepImage;
        private ImageView threeStepImage;
        private ImageView[] stepImages;
        private TextView oneStepTitle;
        private TextView twoStepTitle;
        private TextView threeStepTitle;
        private TextView[] stepTitles;
        private TextView oneStepDesc;
        private TextView twoStepDesc;
        private TextView threeStepDesc;
        private TextView[] stepDescs;
        private ImageView tagIcon;

        public NoviceTaskHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.novice_task_layout);
            oneStepImage = (ImageView) view.findViewById(R.id.one_step_image);
            twoStepImage = (ImageView) view.findViewById(R.id.two_step_image);
            threeStepImage = (ImageView) view.findViewById(R.id.three_step_image);
            // The parallel arrays let bindHolder reach step views by index i instead of by field
            // name.
            stepImages = new ImageView[3];
            stepImages[0] = oneStepImage;
            stepImages[1] = twoStepImage;
            stepImages[2] = threeStepImage;
            oneStepTitle = (TextView) view.findViewById(R.id.one_step_title);
            // Each title gets the alternate bold font and also fake-bold painting, so it draws
            // bold even if the typeface has no bold weight.
            oneStepTitle.setTypeface(FontManager.getBoldFontAlt());
            Paint paint = oneStepTitle.getPaint();
            paint.setFakeBoldText(true);
            twoStepTitle = (TextView) view.findViewById(R.id.two_step_title);
            twoStepTitle.setTypeface(FontManager.getBoldFontAlt());
            Paint paint2 = twoStepTitle.getPaint();
            paint2.setFakeBoldText(true);
            threeStepTitle = (TextView) view.findViewById(R.id.three_step_title);
            threeStepTitle.setTypeface(FontManager.getBoldFontAlt());
            Paint paint3 = threeStepTitle.getPaint();
            paint3.setFakeBoldText(true);
            stepTitles = new TextView[3];
            stepTitles[0] = oneStepTitle;
            stepTitles[1] = twoStepTitle;
            stepTitles[2] = threeStepTitle;
            oneStepDesc = (TextView) view.findViewById(R.id.one_step_desc);
            twoStepDesc = (TextView) view.findViewById(R.id.two_step_desc);
            threeStepDesc = (TextView) view.findViewById(R.id.three_step_desc);
            stepDescs = new TextView[3];
            stepDescs[0] = oneStepDesc;
            stepDescs[1] = twoStepDesc;
            stepDescs[2] = threeStepDesc;
            tagIcon = (ImageView) view.findViewById(R.id.novice_tag_icon);
        }
    }

    public NoviceTaskHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.adapter_novice_task_new, parent, false);
        NoviceTaskHolder holder = new NoviceTaskHolder(view);
        return holder;
    }

    public void bindHolder(NoviceTaskHolder holder, int position) {
        // Binding needs exactly three missions; any other size leaves the views as they were and
        // sets no click listener.
        if (!CollectionUtils.isEmpty(missions) && missions.size() == 3) {
            int missionIndex = 0;
            int missionDonePosition = -1;
            // The first pass fills icons and texts and records the last index whose mission is
            // done, so done flags true, true, false give missionDonePosition 1. A null entry keeps
            // its old views and cannot count as done.
            for (int i = 0; i < 3; i++) {
                NoviceTaskBean bean = missions.get(i);
                if (bean != null) {
                    if (bean.isMissionDone()) {
                        missionDonePosition = i;
                    }
                    holder.stepImages[i].setImageResource(stepIcons[i]);
                    holder.stepTitles[i].setText(getLegalString(bean.getMissionTitle()));
                    holder.stepDescs[i].setText(getLegalString(bean.getMissionSubTitle()));
                }
            }
            // Every step up to and including the last done one gets the done icon and done
            // colours, overriding the first pass; position 1 marks steps 0 and 1.
            if (missionDonePosition != -1) {
                for (int i = 0; i < 3; i++) {
                    if (i <= missionDonePosition) {
                        holder.stepImages[i].setImageResource(R.drawable.novice_step_done);
                        holder.stepTitles[i].setTextColor(
                                context.getResources().getColor(R.color.color_5d667a));
                        holder.stepDescs[i].setTextColor(
                                context.getResources().getColor(R.color.color_868e9e));
                    }
                }
                // Done at step 0 shows the first tag image; done at step 1 hides the tag once the
                // second mission's award is issued and otherwise shows the alternate image; done
                // at step 2 hides it.
                if (missionDonePosition == 0) {
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setImageResource(R.drawable.novice_tag_xianliang);
                } else if (missionDonePosition == 1) {
                    if (missions.get(1) != null && missions.get(1).isAwardIssuedSuccess()) {
                        holder.tagIcon.setVisibility(View.GONE);
                    } else {
                        holder.tagIcon.setVisibility(View.VISIBLE);
                        holder.tagIcon.setImageResource(R.drawable.novice_tag_xianliangnone);
                    }
                } else {
                    holder.tagIcon.setVisibility(View.GONE);
                }
            } else {
                // With nothing done, logged-in users see every text in one colour, while
                // signed-out users get the same two colours used for done steps; either way the
                // first tag image shows.
                if (LoginManager.isLoggedIn()) {
                    for (int i = 0; i < 3; i++) {
                        holder.stepTitles[i].setTextColor(
                                context.getResources().getColor(R.color.color_a7b1c8));
                        holder.stepDescs[i].setTextColor(
                                context.getResources().getColor(R.color.color_a7b1c8));
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        holder.stepTitles[i].setTextColor(
                                context.getResources().getColor(R.color.color_5d667a));
                        holder.stepDescs[i].setTextColor(
                                context.getResources().getColor(R.color.color_868e9e));
                    }
                }
                holder.tagIcon.setVisibility(View.VISIBLE);
                holder.tagIcon.setImageResource(R.drawable.novice_tag_xianliang);
            }
            // A click targets the step after the last done one: -1 gives 0, 0 gives 1, 1 gives 2,
            // and 2 goes back to 0.
            final int finalMissionIndex = missionIndex =
                    (missionDonePosition >= 0 && missionDonePosition < 2) ? missionDonePosition + 1 : 0;
            // The URL is read at bind time, so a click opens the URL from the last bind; a null
            // mission gives a null URL.
            final String missionUrl = missions.get(finalMissionIndex) != null
                    ? missions.get(finalMissionIndex).getMissionUrl() : null;
            holder.rootView.setOnClickListener(v -> openMission(finalMissionIndex, missionUrl, v));
        }
    }

    private void openMission(int index, final String url, final View view) {
        // The statistics id uses the 1-based step number, so index 0 is reported as step 1.
        String spm = StatUtil.createId(spmFlag, index + 1);
        StatTracker.track(view.getContext(), new StatEvent.Builder().setSpm(spm).setUrl(url)
            .setTag(spmFlag != null ? spmFlag.key : "")
            .setAction(spmFlag != null ? spmFlag.key : "").build());
        // Logged-in users go straight to the browser. Otherwise login runs first, the browser
        // start and bubble event happen only in onSuccess, and a failed login does nothing.
        if (LoginManager.isLoggedIn()) {
            WebBrowser.start(view.getContext(), url, spm, spmFlag != null ? spmFlag.key : "");
            TemplateUtils.sendBubbleEvent();
        } else {
            LoginManager.login(view.getContext(), new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    clickedAfterLogin = true;
                    WebBrowser.start(view.getContext(), url, spm,
                        spmFlag != null ? spmFlag.key : "");
                    TemplateUtils.sendBubbleEvent();
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    /**
     * A mission text that is missing shows as empty.
     */
    private static String getLegalString(String text) {
        return text == null ? "" : text;
    }
}
