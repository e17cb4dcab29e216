/*
 * Shows one pinned "my funds" entry view that opens a fund list page when tapped, and fades and
 * slides it as an outside collapse progress changes. Visibility, title alpha and translation are
 * kept in fields. setVisibility and setCollapseProgress can therefore be called before any view
 * exists, and inflateHolder replays the stored values onto each newly inflated view. The first
 * inflation also builds and shows a one-time guide overlay. It is limited per instance by
 * guidePending, and across launches by a stored config flag that is cleared once the overlay is
 * shown.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.FixLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.widget.guide.GuideBuilder;

public class MyFundEntryAdapter extends MarginDelegateAdapter {

    private Context context;

    /**
     * Cached state for fundView and titleView; these fields keep the last values set even while no
     * view has been inflated yet.
     */
    private int visibility = View.VISIBLE;
    /**
     * Only the most recently inflated view is kept, so the setters update that single view.
     */
    private View fundView;
    private TextView titleView;
    private float titleAlpha = 1;
    private int translateX;
    private int translateY;
    /**
     * Cleared on the first showFirstGuide call, so the guide check runs at most once per adapter
     * even if the holder is inflated again.
     */
    private boolean guidePending = true;
    private GuideBuilder guideDialog;

    public MyFundEntryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        // Pins the entry at a fixed on-screen position with zero offsets instead of letting it
        // scroll with the list.
        return new FixLayoutHelper(1, 0, 0);
    }

    @Override
    public int getItemViewType(int position) {
        return 62;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFundHolder((MyFundViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Keeps the inflated view and its title for later updates. It then pushes the cached
     * visibility, translation and alpha onto them, so a view created after a collapse change
     * starts in the matching state.
     */
    @NonNull
    public MyFundViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        fundView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_funds, parent, false);
        titleView = fundView.findViewById(R.id.tv_myfunds);
        fundView.setOnClickListener(this::onEntryClicked);
        fundView.setVisibility(visibility);
        applyTransform();
        showFirstGuide();
        return new MyFundViewHolder(fundView);
    }

    /**
     * Left empty because all setup happens once, at inflation.
     */
    public void bindFundHolder(@NonNull MyFundViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class MyFundViewHolder extends RecyclerView.ViewHolder {

        MyFundViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends a statistics event that carries the same target address as the page opened next, so
     * tracking and navigation agree.
     */
    private void onEntryClicked(View view) {
        final String spm = StatUtil.toStringOrEmpty(new StatId("3", 0, 1));
        StatTracker.track(context, new StatEvent.Builder()
                .setSpm(spm)
                .setTag("A_Invest_MyFund")
                .setAction("A_Invest_MyFund")
                .setUrl("bdlicai://finance/myfundlist?needLogin=true")
                .build());
        new WebBrowser.Builder("bdlicai://finance/myfundlist?needLogin=true").start(view.getContext());
    }

    /**
     * Stores the value first so a later inflation still uses it; it is applied right away only
     * when a view exists.
     */
    public void setVisibility(int vis) {
        visibility = vis;
        if (fundView != null) {
            fundView.setVisibility(visibility);
        }
    }

    /**
     * Maps progress (0 to 1) to alpha and offsets. At 0: alpha 1 and no shift. At 0.5: alpha 0.25
     * and a shift of 4.75dp right and 3.5dp up. At 1: alpha 0 and a shift of 9.5dp right and 7dp
     * up. Squaring makes the title fade faster early on than a linear fade would.
     */
    public void setCollapseProgress(float progress) {
        titleAlpha = 1 - progress;
        titleAlpha = titleAlpha * titleAlpha; //平方收敛

        translateX = DensityUtils.dp2px(context, 9.5f * progress);
        translateY = DensityUtils.dp2px(context, 7 * progress);

        applyTransform();
    }

    private void applyTransform() {
        if (fundView != null) {
            fundView.setTranslationX(translateX);
            // The Y offset is negated, so rising progress moves the view upward.
            fundView.setTranslationY(-translateY);
        }
        if (titleView != null) {
            titleView.setAlpha(titleAlpha);
        }
    }

    private void showFirstGuide() {
        if (guidePending) {
            guidePending = false;
            // Defaults to true, so the overlay appears when the flag has never been written; it is
            // set to false below once shown.
            boolean isFirst = CommonConfig.getInstance().getBoolean("INVESTMENT_FIRST_GUIDE_DIALOG", true);
            if (isFirst) {
                guideDialog = new GuideBuilder(context, new GuideDialogModule());
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.icon_myfund);
                // The icon stays invisible but still takes layout space, and it is the view passed
                // as the highlight target.
                imageView.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Each top margin adds the status bar height, so tip positions are measured from
                // below the status bar.
                lp.topMargin = DensityUtils.dp2px(context, 20) + StatusBarUtil.getStatusBarHeight(context);
                lp.rightMargin = DensityUtils.dp2px(context, 28);
                guideDialog.addTipView(imageView, lp);
                guideDialog.addHighlight(imageView, DensityUtils.dp2px(context, 17));

                ImageView imageView2 = new ImageView(context);
                imageView2.setImageResource(R.drawable.guide_arrow_right_up);
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp2.topMargin = DensityUtils.dp2px(context, 81) + StatusBarUtil.getStatusBarHeight(context);
                lp2.rightMargin = DensityUtils.dp2px(context, 40);
                guideDialog.addTipView(imageView2, lp2);

                TextView newTextView = new TextView(context);
                newTextView.setWidth(DensityUtils.dp2px(context, 230.75f));
                newTextView.setHeight(DensityUtils.dp2px(context, 69.5f));
                newTextView.setBackgroundResource(R.drawable.float_window_bg);
                newTextView.setGravity(Gravity.CENTER_VERTICAL);
                newTextView.setLineSpacing(0, 1.4F);
                newTextView.setMaxLines(2);
                newTextView.setPadding(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20), 0);
                newTextView.setText("添加您关注的基金，查看更便捷，选基更方便。");
                newTextView.setTextColor(Color.WHITE);
                newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp3.topMargin = DensityUtils.dp2px(context, 134) + StatusBarUtil.getStatusBarHeight(context);
                guideDialog.addTipView(newTextView, lp3);

                TextView newTextView2 = new TextView(context);
                newTextView2.setWidth(DensityUtils.dp2px(context, 100));
                newTextView2.setHeight(DensityUtils.dp2px(context, 35));
                newTextView2.setBackgroundResource(R.drawable.float_button_bg);
                newTextView2.setGravity(Gravity.CENTER);
                newTextView2.setText("知道了");
                newTextView2.setTextColor(Color.WHITE);
                newTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // Tapping this acknowledgement view dismisses the overlay through dismissGuide.
                newTextView2.setOnClickListener(v -> dismissGuide(v));
                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp4.bottomMargin = DensityUtils.dp2px(context, 90);
                guideDialog.addTipView(newTextView2, lp4);

                guideDialog.setCancelable(false);
                DialogModuleBase.unLockPosition(4);
                guideDialog.show();
                // Written right after show, so the overlay is not shown again even if the user
                // never taps the button.
                CommonConfig.getInstance().putBoolean("INVESTMENT_FIRST_GUIDE_DIALOG", false);
            }
        }
    }

    /**
     * guideDialog is set only when the overlay is built, and this listener sits only on a view of
     * that overlay, so it is non-null whenever this runs.
     */
    private void dismissGuide(View view) {
        guideDialog.dismiss();
    }
}
