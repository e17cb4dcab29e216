/*
 * Shows the asset summary card of the "my" page as a single RecyclerView item. getItemViewType
 * picks the view type from LoginManager. onCreateViewHolder then builds either an empty
 * placeholder view or the inflated asset layout, and onBindViewHolder fills the asset layout from
 * the MineHeaderBean's MineState and MineData. The context field is captured in onCreateViewHolder
 * and read by the binding and background code, so nothing is drawn until a holder has been
 * created. The eye icon asks the state controller to flip the eye flag, and bindAssets reads that
 * flag to choose between real and masked amounts.
 */
package home.cards;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MineHeaderBean;
import com.sylara.finance.app.model.MineState;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.utils.HomeDataManager;

/**
 * 我的头部资产，包含上部小背景
 */
public class MineAssetsAdapter extends MarginDelegateAdapter<RecyclerView.ViewHolder> {
    /**
     * Sole data source for the card; bindAssets draws nothing while this or its MineState is null.
     */
    private MineHeaderBean headerBean;
    /**
     * Color.WHITE works as a "no section colour" marker: initLayoutHelper applies any other value
     * as the layout background.
     */
    private int bgColor = Color.WHITE;
    /**
     * Null until the first onCreateViewHolder call; bindAssets returns early and applyBackground
     * would pass a null skin context while it is unset.
     */
    private Context context;

    public MineAssetsAdapter(MineHeaderBean bean, int bgColor) {
        this.headerBean = bean;
        this.bgColor = bgColor;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Example: a caller passing Color.WHITE gets a helper with no background colour at all, so
        // the parent's background shows through.
        if (bgColor != Color.WHITE) {
            layoutHelper.setBgColor(bgColor);
        }
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        context = parent.getContext();
        // 34 is the logged-out type from getItemViewType, so logged-out users get a bare View and
        // the asset layout is never inflated.
        if (viewType == 34) {
            viewHolder = new EmptyViewHolder(new View(context));
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_mine_header_assets_layout, parent, false);
            viewHolder = new AssetsViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders are EmptyViewHolder, not AssetsViewHolder, so returning before the
        // cast keeps the cast from failing.
        if (holder.getItemViewType() == 34) {
            return;
        }
        AssetsViewHolder assetsViewHolder = (AssetsViewHolder) holder;
        bindAssets(assetsViewHolder);
    }

    private void bindAssets(AssetsViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (headerBean == null || headerBean.getMineState() == null) {
            return;
        }
        //背景
        applyBackground(viewHolder);
        // Login is read here from MineState, while the view type came from LoginManager; if
        // MineState reports logged out on an asset holder, the else branch below hides both
        // layouts.
        MineState mineState = headerBean.getMineState();
        MineData mineData = headerBean.getMineData();

        if (headerBean.getMineState().isLogin()) {//已登录
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.assetsLoginLayout.setVisibility(View.VISIBLE);
            viewHolder.assetsLoginLayout.setOnClickListener(MineAssetsAdapter::openHotSpots);
            // The icon always mirrors isEye, even when mineData is missing, so the toggle stays
            // visible and usable.
            viewHolder.eyeIcon.setImageResource(mineState.isEye() ? R.drawable.mine_eye_open : R.drawable.mine_eye_close);
            // Logged in without MineData: the total and both incomes show "--" and the safety hint
            // is hidden.
            if (mineData != null) {
                if (mineState.isEye()) {
                    String displayTotalAsset = mineData.getDisPlayTotalAsset();
                    // An empty display total falls back to "--" rather than an empty field.
                    viewHolder.totalText.setText(TextUtils.isEmpty(displayTotalAsset) ? "--" : displayTotalAsset);
                    showAmounts(context, viewHolder, mineData);
                } else {
                    // Masked mode puts "****" in the total and both income fields, in the neutral
                    // colour.
                    viewHolder.totalText.setText("****");
                    showText(context, viewHolder, "****");
                }
                //账户安全
                if (mineData.getBfbEffectivePolicyContent() != null &&
                        mineData.getBfbEffectivePolicyContent().getHas_policy() == 1) {
                    // Shown only when policy content exists and has_policy equals 1; null content
                    // or any other value hides it.
                    viewHolder.safeHintText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.safeHintText.setVisibility(View.GONE);
                }
            } else { //你的资产
                viewHolder.totalText.setText("--");
                viewHolder.safeHintText.setVisibility(View.GONE);
                showText(context, viewHolder, "--");
            }
        } else { //未登录
            // headerLayout also carries the skin background set above, so the whole card area
            // collapses when logged out.
            viewHolder.assetsLoginLayout.setVisibility(View.GONE);
            viewHolder.headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the logged-in asset area. It builds one spm string, records a tracking
     * event tagged A_Me_HotSpots for analysisUrl, then opens the same URL in WebBrowser with that
     * spm and tag.
     */
    private static void openHotSpots(View v) {
        String spm = StatUtil.toStringOrEmpty(new StatId("4", 0, 1));
        StatEvent statEvent = new StatEvent.Builder()
                .setSpm(spm)
                .setUrl(PageUrls.analysisUrl)
                .setTag("A_Me_HotSpots")
                .setAction("A_Me_HotSpots")
                .build();
        StatTracker.track(v.getContext(), statEvent);
        WebBrowser.start(v.getContext(), PageUrls.analysisUrl, spm, "A_Me_HotSpots");
    }

    /**
     * Writes one placeholder into both income fields and resets their colour to neutral. This
     * clears any red or green left from an earlier showAmounts call on a recycled holder. An empty
     * placeholder leaves the fields untouched.
     */
    private void showText(Context context, AssetsViewHolder viewHolder, String displayText) {
        if (viewHolder == null || context == null) {
            return;
        }
        if (TextUtils.isEmpty(displayText)) {
            return;
        }
        viewHolder.allText.setText(displayText);//累计
        viewHolder.latestText.setText(displayText);//当日

        int normalColor = context.getResources().getColor(R.color.color_293040);
        viewHolder.allText.setTextColor(normalColor);
        viewHolder.latestText.setTextColor(normalColor);
    }

    /**
     * Each income is coloured on its own: empty text becomes "--" in the neutral colour, otherwise
     * isPositive picks red or green. Example: "+12.50" is red, "-3.20" is green, and "0.00" is red
     * because only a leading '-' counts as negative.
     */
    private void showAmounts(Context context, AssetsViewHolder viewHolder, MineData mineData) {
        if (context == null || viewHolder == null) {
            return;
        }
        if (mineData == null) {
            return;
        }
        String latestTotalIncome = mineData.getDisPlayLatestTotalIncome();//当日
        String totalIncome = mineData.getDisPlayTotalIncome();//累计
        int redColor = context.getResources().getColor(R.color.color_brand_red);
        int greenColor = context.getResources().getColor(R.color.color_4db677);
        int normalColor = context.getResources().getColor(R.color.color_293040);

        if (TextUtils.isEmpty(totalIncome)) {
            viewHolder.allText.setText("--");//累计
            viewHolder.allText.setTextColor(normalColor);
        } else {
            viewHolder.allText.setText(totalIncome);//累计
            boolean isPositiveTotal = isPositive(totalIncome);
            viewHolder.allText.setTextColor(isPositiveTotal ? redColor : greenColor);
        }

        if (TextUtils.isEmpty(latestTotalIncome)) {
            viewHolder.latestText.setText("--");//当日
            viewHolder.latestText.setTextColor(normalColor);
        } else {
            viewHolder.latestText.setText(latestTotalIncome);//当日
            boolean isPositiveLatest = isPositive(latestTotalIncome);
            viewHolder.latestText.setTextColor(isPositiveLatest ? redColor : greenColor);
        }
    }

    /**
     * Pure prefix test: null or empty gives false, and any other text not starting with '-' gives
     * true, including "0" or non-numeric strings.
     */
    private boolean isPositive(String text) {
        boolean isPositive = false;
        try {
            if (!TextUtils.isEmpty(text)) {//不为空
                if (!text.startsWith("-")) {
                    isPositive = true;
                }
            } else {
                isPositive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPositive;
    }

    @Override
    public int getItemViewType(int position) {
        // Evaluated on each call, so after a login change the next layout pass switches between 33
        // (asset layout) and 34 (placeholder).
        return LoginManager.isLoggedIn() ? 33 : 34;
    }

    @Override
    public int getItemCount() {
        // Exactly one row, either the placeholder or the asset card.
        return 1;
    }

    /**
     * Loads the header skin with the application context. It uses the fourth header_bg entry only
     * when the array has at least four entries; otherwise it passes null, so createBackground
     * falls back to mine_header_4. The result is set even when null, replacing any earlier
     * background.
     */
    private void applyBackground(AssetsViewHolder viewHolder) {
        if (viewHolder == null || viewHolder.headerLayout == null) {
            return;
        }
        Context skinContext = this.context == null ? null : this.context.getApplicationContext();
        MyHeaderSkinAssets assets = HomeDataManager.loadHeaderSkin(skinContext);
        String resName = assets == null || assets.header_bg == null || assets.header_bg.length <= 3
                ? null : assets.header_bg[3];
        Drawable drawable = createBackground(viewHolder.headerLayout.getResources(), resName, R.drawable.mine_header_4);
        viewHolder.headerLayout.setBackground(drawable);
    }

    /**
     * Builds a two-layer drawable. Layer 0 is the skin image from the "header" skin files or the
     * default resource, and layer 1, adapter_mine_card_top_bg, is drawn over it. Any exception is
     * logged and null is returned, which clears the layout background.
     */
    private Drawable createBackground(Resources res, String resName, int defaultResId) {
        try {
            Drawable top = SkinFiles.loadSkinDrawable("header", resName);
            if (top == null) {
                top = res.getDrawable(defaultResId);
            }
            Drawable bottom = res.getDrawable(R.drawable.adapter_mine_card_top_bg);
            LayerDrawable drawable = new LayerDrawable(new Drawable[]{top, bottom});
            // Only layer 1 is inset, by the dimen_11dp size on the left and dimen_9dp on the
            // right, with no top or bottom inset.
            drawable.setLayerInset(1, res.getDimensionPixelSize(R.dimen.dimen_11dp),
                    0, res.getDimensionPixelSize(R.dimen.dimen_9dp), 0);
            // setLayerHeight exists only from API 23, so older versions leave layer 0 at its
            // natural height and only turn on bitmap filtering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setLayerHeight(0, res.getDimensionPixelSize(R.dimen.dimen_59dp));
            } else {
                drawable.setFilterBitmap(true);
            }
            return drawable;
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }
    }

    /**
     * Looks up the asset views once. It fixes each text row's height to the measured height of its
     * font size, so the bold amounts and their hint labels line up, and wires the eye toggle.
     */
    class AssetsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout headerLayout;
        public RelativeLayout assetsLoginLayout;
        public TextView totalText;
        public TextView latestHintText;
        public TextView latestText;
        public TextView allHintText;
        public TextView allText;
        public TextView safeHintText;
        public ImageView eyeIcon;

        public AssetsViewHolder(View itemView) {
            super(itemView);

            headerLayout = (LinearLayout) itemView.findViewById(R.id.mine_header_layout);
            assetsLoginLayout = (RelativeLayout) itemView.findViewById(R.id.mine_header_assets_login_layout);

            totalText = (TextView) itemView.findViewById(R.id.mine_total);

            latestHintText = (TextView) itemView.findViewById(R.id.mine_latest_hint);
            latestText = (TextView) itemView.findViewById(R.id.mine_latest);
            allHintText = (TextView) itemView.findViewById(R.id.mine_all_hint);
            allText = (TextView) itemView.findViewById(R.id.mine_all);

            safeHintText = (TextView) itemView.findViewById(R.id.mine_header_safe_hint);
            totalText.setTypeface(FontManager.getBoldFontAlt());
            latestText.setTypeface(FontManager.getBoldFontAlt());
            allText.setTypeface(FontManager.getBoldFontAlt());
            int totalHeight = (int) TextViewUtils.measureTextHeight(totalText.getTextSize());
            totalText.setHeight(totalHeight);
            // Both hint labels take the height measured from latestText's size, so each label
            // matches the amount beside it.
            int assetsHeight = (int) TextViewUtils.measureTextHeight(latestText.getTextSize());
            latestText.setHeight(assetsHeight);
            allText.setHeight(assetsHeight);
            latestHintText.setHeight(assetsHeight);
            allHintText.setHeight(assetsHeight);

            eyeIcon = (ImageView) itemView.findViewById(R.id.mine_eye);
            eyeIcon.setOnClickListener(AssetsViewHolder.this::toggleEye);

            // On pre-M devices this resource is the starting background; applyBackground
            // overwrites it on every bind of an asset holder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                headerLayout.setBackgroundResource(R.drawable.adapter_mine_header_assets_bg_low);
            }
        }

        /**
         * Logs A_Me_HideDisplay, then asks MineState's controller to change the eye state. No
         * notify call is made here, so the icon and amounts change only when the card is bound
         * again.
         */
        private void toggleEye(View v) {
            StatTracker.trackEvent(context, "A_Me_HideDisplay");
            headerBean.getMineState().mineStateController.changeEyeState();
        }
    }

    /**
     * Holder for view type 34; it carries no views and is skipped in onBindViewHolder.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
