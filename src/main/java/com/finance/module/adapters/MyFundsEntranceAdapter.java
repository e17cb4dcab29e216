/*
 * Places a fixed "my funds" icon at the top right of a vlayout page and, on the first holder
 * creation, may show a one-time guide overlay. The constructor converts margins to pixels.
 * onCreateViewHolder keeps a reference to the icon so setMyFundsVisibility and setMyFundsTopMargin
 * can update it later; values set before creation are applied when the view is inflated. A click
 * on the icon reports a statistics event and opens the fund list route through WebBrowser. The
 * guide shows at most once per adapter, and after showing it writes a config flag to false so
 * later adapters skip it.
 */
package com.finance.module.adapters;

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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.FixLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.baidu.finance.widget.guide.GuideManager;

import home.cards.StatTracker;
import gpt.GuideConfig;
import gpt.GuideTracker;
import home.cards.DensityUtils;
import home.cards.CommonConfig;
import home.cards.StatEvent;
import home.cards.StatUtil;
import home.cards.StatId;

public class MyFundsEntranceAdapter extends DelegateAdapter.Adapter<MyFundsEntranceAdapter.MyFundsHolder> {

    private Context mContext;
    /**
     * Kept so dismissGuide can close the overlay from outside.
     */
    private GuideManager mGuideManager;
    /**
     * Lets only the first onCreateViewHolder call reach the guide logic, even if holders are
     * created again.
     */
    private boolean mIsFirstIn = true;
    /**
     * Last inflated icon, which the setters below act on; null until the first holder is created.
     */
    private ImageView mMyFunds;
    /**
     * Remembered visibility, applied at creation when setMyFundsVisibility runs before the view
     * exists.
     */
    private int mMyFundsVisibility = View.VISIBLE;
    private int mRightMargin;
    private int mTopMargin;
    /**
     * Page part of the statistics id built on click.
     */
    private static final String SPM_PAGE = "3";

    public MyFundsEntranceAdapter(Context context) {
        this.mContext = context;
        mRightMargin = DensityUtils.dp2px(mContext, 20);
        mTopMargin = DensityUtils.dp2px(mContext, 32);
    }

    @Override
    public int getItemViewType(int position) {
        return 62;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // FixLayoutHelper pins the item at a fixed top-right position, using the right margin
        // computed in the constructor, instead of placing it in the linear flow.
        return new FixLayoutHelper(FixLayoutHelper.TOP_RIGHT, mRightMargin, 0);
    }

    @NonNull
    @Override
    public MyFundsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_funds, parent, false);
        mMyFunds = view.findViewById(R.id.iv_myfund);
        // Applies any state that was set before the view existed.
        mMyFunds.setVisibility(mMyFundsVisibility);
        updateMyFundsTopMargin();
        showGuide();
        return new MyFundsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFundsHolder holder, int position) {
        holder.mMyFundsImageView.setOnClickListener(v -> {
            //上报
            String spmWithoutPosition = StatUtil.toStringOrEmpty(new StatId(SPM_PAGE, 0, 1));
            StatTracker.track(mContext, new StatEvent.Builder()
                    .setSpm(spmWithoutPosition)
                    .setAction("A_Invest_MyFund")
                    .setTag("A_Invest_MyFund")
                    .setUrl("bdlicai://finance/myfundlist?needLogin=true")
                    .build());
            new WebBrowser.Builder("bdlicai://finance/myfundlist?needLogin=true").start(v.getContext());

        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class MyFundsHolder extends RecyclerView.ViewHolder {
        ImageView mMyFundsImageView;

        MyFundsHolder(View itemView) {
            super(itemView);
            mMyFundsImageView = itemView.findViewById(R.id.iv_myfund);
        }
    }

    /**
     * Stores the value first, then applies it if the view exists, so it survives until creation.
     */
    public void setMyFundsVisibility(int visibility) {
        this.mMyFundsVisibility = visibility;
        if (mMyFunds != null) {
            mMyFunds.setVisibility(mMyFundsVisibility);
        }
    }

    public void setMyFundsTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        updateMyFundsTopMargin();
    }

    /**
     * The icon's parent must be a RelativeLayout, because the layout params are cast to that type.
     * requestLayout makes the new margin take effect.
     */
    private void updateMyFundsTopMargin() {
        if (mMyFunds != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMyFunds.getLayoutParams();
            layoutParams.topMargin = mTopMargin;
            mMyFunds.requestLayout();
        }
    }

    private void showGuide() {

        // The flag is flipped before the config check, so a disabled guide still uses up the first
        // entry.
        if (!mIsFirstIn) {
            return;
        } else {
            mIsFirstIn = false;
        }

        // Defaults to true, so the guide shows when no value is stored. The method writes false at
        // its end, so a later adapter instance reads false and returns here.
        boolean showGuide = CommonConfig.getInstance().getBoolean("INVESTMENT_FIRST_GUIDE_DIALOG", true);
        if (!showGuide) {
            return;
        }

        mGuideManager = new GuideManager(mContext, new GuideConfig());
        // Icon copy placed 32 dp down with the same right margin, matching the constructor's
        // default top margin.
        ImageView imageViewFund = new ImageView(mContext);
        imageViewFund.setImageResource(R.drawable.icon_myfund);
        RelativeLayout.LayoutParams fundParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fundParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fundParams.topMargin = DensityUtils.dp2px(mContext, 32);
        fundParams.rightMargin = mRightMargin;
        mGuideManager.addView(imageViewFund, fundParams);
        mGuideManager.setOffset(imageViewFund, DensityUtils.dp2px(mContext, 17));

        // The arrow sits below the icon copy, 81 dp from the top and 31 dp from the right.
        ImageView imageViewArrow = new ImageView(mContext);
        imageViewArrow.setImageResource(R.drawable.guide_arrow_right_up);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.topMargin = DensityUtils.dp2px(mContext, 81);
        arrowParams.rightMargin = DensityUtils.dp2px(mContext, 31);
        mGuideManager.addView(imageViewArrow, arrowParams);

        // Hint bubble centred horizontally 134 dp from the top, holding at most two lines with 1.4
        // line spacing.
        TextView textViewHint = new TextView(mContext);
        textViewHint.setWidth(DensityUtils.dp2px(mContext, 230.75F));
        textViewHint.setHeight(DensityUtils.dp2px(mContext, 69.5F));
        textViewHint.setBackgroundResource(R.drawable.float_window_bg);
        textViewHint.setGravity(Gravity.CENTER_VERTICAL);
        textViewHint.setLineSpacing(0, 1.4f);
        textViewHint.setMaxLines(2);
        textViewHint.setPadding(DensityUtils.dp2px(mContext, 20), 0, DensityUtils.dp2px(mContext, 20), 0);
        textViewHint.setText("添加您关注的基金，查看更便捷，选基更方便。");
        textViewHint.setTextColor(Color.WHITE);
        textViewHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = DensityUtils.dp2px(mContext, 134);
        mGuideManager.addView(textViewHint, textParams);

        // Button placed 90 dp above the bottom; tapping it calls dismiss on the guide manager.
        TextView textViewIKnow = new TextView(mContext);
        textViewIKnow.setWidth(DensityUtils.dp2px(mContext, 100));
        textViewIKnow.setHeight(DensityUtils.dp2px(mContext, 35));
        textViewIKnow.setBackgroundResource(R.drawable.float_button_bg);
        textViewIKnow.setGravity(Gravity.CENTER);
        textViewIKnow.setText("知道了");
        textViewIKnow.setTextColor(Color.WHITE);
        textViewIKnow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textViewIKnow.setOnClickListener(v -> mGuideManager.dismiss());
        RelativeLayout.LayoutParams iKnowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iKnowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iKnowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iKnowParams.bottomMargin = DensityUtils.dp2px(mContext, 90);
        mGuideManager.addView(textViewIKnow, iKnowParams);

        mGuideManager.setCancelable(false);
        // The display is reported just before show.
        GuideTracker.getInstance().track(2);
        mGuideManager.show();

        // Written after show so this guide counts as seen; later calls read false at the check
        // above and return.
        CommonConfig.getInstance().putBoolean("INVESTMENT_FIRST_GUIDE_DIALOG", false);
    }

    /**
     * Does nothing when no guide was built, for example when the config flag was already false.
     */
    public void dismissGuide() {
        if (mGuideManager != null) {
            mGuideManager.dismiss();
        }
    }
}
