/*
 * Draws the account page's summary header in one of two layouts, chosen by the login state in
 * MineHeaderBean. The logged-out layout offers a login button that asks the shared state
 * controller to start login. The logged-in layout shows total assets, accumulated income and
 * latest income, masks them when the eye state is closed, and shows a shield line when the policy
 * flag is set. Its eye button flips the eye state through the controller, and tapping the card
 * logs a stat event and opens the analysis page. getItemViewType picks the layout, and
 * onCreateViewHolder and onBindViewHolder branch on that type.
 */
package com.finance.module.adapters;

import android.content.Context;
import com.sylara.finance.utils.FormatUtils;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.mine.MineData;
import home.cards.FontManager;
import com.sylara.finance.app.model.MineHeaderBean;

import home.cards.StatTracker;
import home.cards.StatEvent;
import home.cards.StatUtil;
import home.cards.StatId;
import home.cards.TextViewUtils;
import com.sylara.finance.app.common.PageUrls;

public class MineHeaderAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * NO_DATA stands in for missing or empty amounts, COVER masks amounts while the eye is closed,
     * and HAS_POLICY is the has_policy value that turns on the shield line.
     */
    private static final String NO_DATA = "--";
    private static final String COVER = "****";
    private static final int HAS_POLICY = 1;

    private MineHeaderBean mineHeaderBean;

    public MineHeaderAdapter(MineHeaderBean mineHeaderBean) {
        this.mineHeaderBean = mineHeaderBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 33 gives the logged-out layout. Type 34, and any other value through default, gives
        // the logged-in layout.
        switch (viewType) {
            case 33:

                View unLoginView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_tab_header_unlogin, parent, false);
                unLoginView.setOnClickListener(null);
                holder = new MineUnloginHeaderViewHolder(unLoginView);
                break;
            case 34:
            default:

                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_tab_header_login, parent, false);
                // The whole logged-in card is clickable. It builds a stat string from a StatId,
                // tracks it with the analysis URL and tag, then opens that URL in the web browser
                // with the same stat and tag.
                rootView.setOnClickListener(v -> {
                    String stat = StatUtil.toStringOrEmpty(new StatId("4", 0, 1));
                    StatTracker.track(v.getContext(), new StatEvent.Builder().setSpm(stat).setUrl(PageUrls.analysisUrl).setTag("A_Me_HotSpots").setAction("A_Me_HotSpots").build());
                    WebBrowser.start(v.getContext(), PageUrls.analysisUrl, stat, "A_Me_HotSpots");
                });

                holder = new MineLoginAdapterHolder(rootView, parent.getContext());
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the logged-in layout is bound here; the logged-out holder gets all its content in
        // its constructor.
        if (holder.getItemViewType() == 34) {
            // The eye icon is closed whenever the bean or its state is missing, not only when the
            // eye is off.
            if (mineHeaderBean != null && mineHeaderBean.getMineState() != null && mineHeaderBean.getMineState().isEye()) {
                ((MineLoginAdapterHolder) holder).eye.setImageResource(R.drawable.mine_eye_open);
            } else {
                ((MineLoginAdapterHolder) holder).eye.setImageResource(R.drawable.mine_eye_close);
            }
            MineLoginAdapterHolder mineLoginAdapterHolder = (MineLoginAdapterHolder) holder;
            if (mineHeaderBean != null && mineHeaderBean.getMineData() != null) {
                MineData mineData = mineHeaderBean.getMineData();
                // Amounts are masked only when a state exists and its eye is off; with a null
                // state they are shown as they are.
                if (mineHeaderBean.getMineState() != null && !mineHeaderBean.getMineState().isEye()) {
                    ((MineLoginAdapterHolder) holder).loggerTotal.setText(COVER);
                    ((MineLoginAdapterHolder) holder).loggerAccumulation.setText(COVER);
                    ((MineLoginAdapterHolder) holder).loggerLatest.setText(COVER);
                } else {
                    ((MineLoginAdapterHolder) holder).loggerTotal.setText(mineData.getDisPlayTotalAsset());
                    ((MineLoginAdapterHolder) holder).loggerAccumulation.setText(mineData.getDisPlayTotalIncome());
                    ((MineLoginAdapterHolder) holder).loggerLatest.setText(mineData.getDisPlayLatestTotalIncome());
                }
                // The shield line shows only when the policy content exists and its has_policy
                // equals HAS_POLICY; otherwise it is hidden, including when data is missing.
                if (mineData.getBfbEffectivePolicyContent() != null && mineData.getBfbEffectivePolicyContent().getHas_policy() == HAS_POLICY) {
                    mineLoginAdapterHolder.safeShield.setVisibility(View.VISIBLE);
                } else {
                    mineLoginAdapterHolder.safeShield.setVisibility(View.GONE);
                }
            } else {
                mineLoginAdapterHolder.safeShield.setVisibility(View.GONE);
                ((MineLoginAdapterHolder) holder).loggerTotal.setText(NO_DATA);
                ((MineLoginAdapterHolder) holder).loggerAccumulation.setText(NO_DATA);
                ((MineLoginAdapterHolder) holder).loggerLatest.setText(NO_DATA);
            }
            // These checks run after the branches above, so an empty display string from MineData
            // also becomes "--". For example, a getDisPlayTotalIncome() of "" ends as "--", while
            // a masked "****" is left alone.
            if (TextUtils.isEmpty(mineLoginAdapterHolder.loggerTotal.getText()))
                mineLoginAdapterHolder.loggerTotal.setText(NO_DATA);
            if (TextUtils.isEmpty(mineLoginAdapterHolder.loggerAccumulation.getText()))
                mineLoginAdapterHolder.loggerAccumulation.setText(NO_DATA);
            if (TextUtils.isEmpty(mineLoginAdapterHolder.loggerLatest.getText()))
                mineLoginAdapterHolder.loggerLatest.setText(NO_DATA);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 34 needs a non-null bean, a non-null state and isLogin() true; anything else gives
        // 33. A change in login state changes the type, so the layout is rebuilt.
        return mineHeaderBean != null && mineHeaderBean.getMineState() != null && mineHeaderBean.getMineState().isLogin() ? 34 : 33;
    }

    /**
     * An inner, non-static class, so its eye listener reads the adapter's current mineHeaderBean
     * when the tap happens.
     */
    public class MineLoginAdapterHolder extends RecyclerView.ViewHolder {
        public TextView loggerTotal;
        public TextView loggerLatest;
        public TextView loggerAccumulation;
        public ImageView eye;
        public TextView safeShield;
        public TextView loggerAccumulationHint;
        public TextView loggerLatestHint;
        public View mineBottomView;

        public MineLoginAdapterHolder(View itemView,  Context context) {
            super(itemView);
            loggerTotal = itemView.findViewById(R.id.mine_total);
            loggerLatestHint = itemView.findViewById(R.id.mine_latest_hint);
            loggerLatest = itemView.findViewById(R.id.mine_latest);
            loggerAccumulationHint = itemView.findViewById(R.id.mine_all_hint);
            loggerAccumulation = itemView.findViewById(R.id.mine_all);
            safeShield = itemView.findViewById(R.id.mine_header_safe_hint);
            mineBottomView = itemView.findViewById(R.id.mine_bottom_space);
            loggerTotal.setTypeface(FontManager.getBoldFont());
            loggerLatest.setTypeface(FontManager.getBoldFont());
            loggerAccumulation.setTypeface(FontManager.getBoldFont());
            // Each amount view is fixed to the measured height of its own text size. The
            // latest-income height is also applied to the accumulated-income view and both hint
            // views, which keeps that row one height.
            int newfontSize = (int) TextViewUtils.measureTextHeight(loggerTotal.getTextSize());
            loggerTotal.setHeight(newfontSize);
            int newfontSize0 = (int) TextViewUtils.measureTextHeight(loggerLatest.getTextSize());
            loggerLatest.setHeight(newfontSize0);
            loggerAccumulation.setHeight(newfontSize0);
            loggerLatestHint.setHeight(newfontSize0);
            loggerAccumulationHint.setHeight(newfontSize0);

            eye = itemView.findViewById(R.id.mine_eye);
            // Each tap logs the hide/display event and then flips the eye state through the
            // controller, which drives the next rebind.
            eye.setOnClickListener(view -> {
                StatTracker.trackEvent(context, "A_Me_HideDisplay");
                mineHeaderBean.getMineState().mineStateController.changeEyeState();
            });
        }
    }

    public class MineUnloginHeaderViewHolder extends RecyclerView.ViewHolder {
        private View spacing;
        private View noticeSpacing;
        private TextView textView;
        private TextView loginButton;

        /**
         * Sets the intro text and styles the view once at creation, since onBindViewHolder never
         * touches this layout.
         */
        public MineUnloginHeaderViewHolder(View itemView) {
            super(itemView);
            loginButton = itemView.findViewById(R.id.mine_button);
            textView = itemView.findViewById(R.id.mine_unlogin_intro);
            textView.setText(FormatUtils.getFormattedString(itemView.getContext(), R.string.adapter_unlogin_introduce));
            try {
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
                // mutate() gives this button its own drawable, so recolouring it does not change
                // other views that share the resource. The try block swallows the
                // ClassCastException raised when the background is not a GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) loginButton.getBackground().mutate();
                drawable.setColor(Color.parseColor("#fa6450"));
            } catch (Exception e) {

            }

            loginButton.setOnClickListener(view -> {
                // Asks the controller to start login with type 0, needLogin true and empty URL and
                // stat fields, then logs the login click.
                mineHeaderBean.getMineState().mineStateController.changeLoginState(0, true, "", "", "", 0, 0, false);
                StatTracker.trackEvent(itemView.getContext(), "A_Me_Login");
            });
        }
    }

}
