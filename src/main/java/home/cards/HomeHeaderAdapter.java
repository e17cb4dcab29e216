/*
 * Builds the single header card of a vlayout home list: a background that is either a skin image
 * file or a fixed color, plus one of two panels chosen by login state and asset data. Setters
 * store state such as the login flag, asset data, eye visibility, jump URL and skin texts, and
 * most of them call notifyItemChanged(0) so that bindHeader redraws the one item from that state.
 * Clicking a panel records a stat event keyed by the item position and opens a web page. The eye
 * icon passes its toggle to the owning fragment, and skin texts fill three stat blocks, with each
 * field falling back to a built-in default.
 */
package home.cards;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.home.HomeFragment;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.io.File;

/**
 * @info 首页banner
 */

public class HomeHeaderAdapter extends MarginDelegateAdapter {
    /**
     * May be null: toggleEye then ignores taps, and in non-skin mode the background is not reset.
     */
    private final HomeFragment homeFragment;
    private String jumpUrl;
    /**
     * When false, the three amount fields show "****" in place of the values, whatever mineData
     * holds.
     */
    private boolean eyeOpen;
    private boolean loggedIn;
    /**
     * Read only during bind. setSkinImage and setUseSkinImage do not notify, so a change shows
     * only after another setter or the list triggers a rebind.
     */
    private File skinImage;
    private boolean useSkinImage;
    private MineData mineData;
    /**
     * Holds up to three text entries for the stat blocks, read through getSkinInfos.
     */
    private SkinsBean.HeadSkinBean headSkin;

    public HomeHeaderAdapter(HomeFragment homeFragment, MineData mineData) {
        this.homeFragment = homeFragment;
        this.mineData = mineData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces HeaderViewHolder instances.
        bindHeader((HeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int index) {
        return 7;
    }

    @Override
    public int getItemCount() {
        // Exactly one item under a SingleLayoutHelper, so position is always 0 and each setter
        // refreshes index 0.
        return 1;
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_new_header_layout_new, parent, false);
        return new HeaderViewHolder(itemView);
    }

    public void bindHeader(HeaderViewHolder holder, final int position) {
        // Skin mode loads the image file when one is set and otherwise uses the fixed color.
        // Non-skin mode uses the fixed color only when a fragment is present.
        if (useSkinImage) {
            if (skinImage != null) {
                try {
                    // Glide decodes the file asynchronously, and the callback sets the background
                    // once it is ready. An exception thrown while building the request is caught
                    // and ignored, so the previous background stays.
                    GlideRequestsFactory.with(holder.contentLayout).load(skinImage).into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (resource != null && holder.contentLayout != null) {
                                holder.contentLayout.setBackground(resource);
                            }
                        }
                    });
                } catch (Exception e) {

                }
            } else {
                holder.contentLayout.setBackgroundColor(0xFFF7F8FA);
            }
        } else {
            if (homeFragment != null) {
                holder.contentLayout.setBackgroundColor(0xFFF7F8FA);
            }
        }
        // Three cases: logged in with all-zero assets, logged in with assets, and logged out. The
        // zero-asset case reuses the logged-out panel and its skin texts but uses its own click
        // handler.
        if (loggedIn) {
            if (TextSpanUtils.isAllZeroAsset(mineData)) {
                holder.unloginLayout.setVisibility(View.VISIBLE);
                holder.loginAssetsLayout.setVisibility(View.GONE);
                // 零资产展示
                holder.unloginLayout.setOnClickListener(v -> {
                    openOptionLink(position, v);
                });

                fillHeaderTexts(holder);
            } else {
                holder.loginAssetsLayout.setVisibility(View.VISIBLE);
                holder.unloginLayout.setVisibility(View.GONE);
                holder.loginAssetsLayout.setOnClickListener(v -> {
                    openHotLink(position, v);
                });
                // The icon image reflects the adapter's current eyeOpen flag. The tap itself goes
                // to toggleEye, which does not change that flag.
                holder.eyeIcon.setOnClickListener(this::toggleEye);
                holder.eyeIcon.setImageResource(eyeOpen ? R.drawable.home_header_icon_eye_white : R.drawable.home_header_icon_eyeclose_white);
                // The shield icon shows only when policy content exists and has_policy equals 1; a
                // null mineData or any other value hides it.
                if (mineData != null && mineData.getBfbEffectivePolicyContent() != null
                        && mineData.getBfbEffectivePolicyContent().getHas_policy() == 1) {
                    holder.safeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.safeIcon.setVisibility(View.GONE);
                }
                // Each amount is "****" when the eye is closed, "--" when open but mineData is
                // null, and otherwise the display value passed through orDefaultText.
                holder.totalAssets.setText(eyeOpen ? (mineData == null ? "--" : TextSpanUtils.orDefaultText(mineData.getDisPlayTotalAsset())) : "****");
                holder.totalProfit.setText(eyeOpen ? (mineData == null ? "--" : TextSpanUtils.orDefaultText(mineData.getDisPlayTotalIncome())) : "****");
                holder.newestProfit.setText(eyeOpen ? (mineData == null ? "--" : TextSpanUtils.orDefaultText(mineData.getDisPlayLatestTotalIncome())) : "****");
            }
        } else {
            holder.unloginLayout.setVisibility(View.VISIBLE);
            holder.loginAssetsLayout.setVisibility(View.GONE);
            holder.unloginLayout.setOnClickListener(v -> {
                openLinkAt(position, v);
            });
            fillHeaderTexts(holder);
        }

    }

    private void openOptionLink(int p, View v) {
        // A null or empty jumpUrl makes the tap do nothing: no stat event and no navigation.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        // The spm is built from the 1-based position. For position 0 that is StatId("1", 0, 1),
        // and the same string is used for the stat event and the browser launch.
        String spm = StatUtil.toStringOrEmpty(new StatId("1", 0, p + 1));
        StatTracker.track(v.getContext(), new StatEvent.Builder().setTag("ClientOptionLog").setSpm(spm).setUrl(jumpUrl).build());
        WebBrowser.start(v.getContext(), jumpUrl, spm, "");
    }

    /**
     * Caches every child view at creation, so a bind only sets text, visibility, images and
     * listeners.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView desc1BigTitle;
        private TextView desc1SmallTitle;
        private TextView desc1SubTitle;
        private TextView desc2BigTitle;
        private TextView desc2SmallTitle;
        private TextView desc2SubTitle;
        private TextView desc3BigTitle;
        private TextView desc3SmallTitle;
        private TextView desc3SubTitle;
        private RelativeLayout contentLayout;
        private View unloginLayout;
        private View loginAssetsLayout;
        private ImageView eyeIcon;
        private ImageView safeIcon;
        private TextView newestProfit;
        private TextView totalAssets;
        private TextView totalProfit;
        private RelativeLayout desc1Layout;
        private RelativeLayout desc2Layout;
        private RelativeLayout desc3Layout;

        /**
         * Each lookup is cast to the type the bind code uses. The three big titles get one bold
         * font and the three amount fields another, set once here rather than on every bind.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.home_content_layout);
            unloginLayout = itemView.findViewById(R.id.home_header_unlogin_or_noassets_layout);

            desc1Layout = (RelativeLayout) itemView.findViewById(R.id.home_header_desc1);
            desc1BigTitle = (TextView) itemView.findViewById(R.id.desc1_big_title);
            desc1BigTitle.setTypeface(FontManager.getBoldFontOther());
            desc1SmallTitle = (TextView) itemView.findViewById(R.id.desc1_small_title);
            desc1SubTitle = (TextView) itemView.findViewById(R.id.desc1_sub_title);

            desc2Layout = (RelativeLayout) itemView.findViewById(R.id.home_header_desc2);
            desc2BigTitle = (TextView) itemView.findViewById(R.id.desc2_big_title);
            desc2BigTitle.setTypeface(FontManager.getBoldFontOther());
            desc2SmallTitle = (TextView) itemView.findViewById(R.id.desc2_small_title);
            desc2SubTitle = (TextView) itemView.findViewById(R.id.desc2_sub_title);

            desc3Layout = (RelativeLayout) itemView.findViewById(R.id.home_header_desc3);
            desc3BigTitle = (TextView) itemView.findViewById(R.id.desc3_big_title);
            desc3BigTitle.setTypeface(FontManager.getBoldFontOther());
            desc3SmallTitle = (TextView) itemView.findViewById(R.id.desc3_small_title);
            desc3SubTitle = (TextView) itemView.findViewById(R.id.desc3_sub_title);

            loginAssetsLayout = itemView.findViewById(R.id.home_header_login_assets_layout);
            eyeIcon = (ImageView) itemView.findViewById(R.id.home_header_eye);
            safeIcon = (ImageView) itemView.findViewById(R.id.home_header_icon_safe);
            newestProfit = (TextView) itemView.findViewById(R.id.home_header_newest_profit);
            newestProfit.setTypeface(FontManager.getBoldFontAlt());
            totalAssets = (TextView) itemView.findViewById(R.id.home_header_total_assets);
            totalAssets.setTypeface(FontManager.getBoldFontAlt());
            totalProfit = (TextView) itemView.findViewById(R.id.home_header_total_profit);
            totalProfit.setTypeface(FontManager.getBoldFontAlt());
        }
    }

    private static void openHotLink(int p, View v) {
        // Checks the global login state at click time, not this adapter's loggedIn field, so a
        // stale field cannot open the page for a logged-out user.
        if (LoginManager.isLoggedIn()) {
            String spm = StatUtil.toStringOrEmpty(new StatId("1", 0, p + 1));
            // Goes to the fixed analysis page and tags the event with "A_Main_TopHot" as both tag
            // and action, unlike the jumpUrl handlers, which only set a tag.
            StatTracker.track(v.getContext(), new StatEvent.Builder().setSpm(spm).setUrl(PageUrls.analysisUrl).setTag("A_Main_TopHot").setAction("A_Main_TopHot").build());
            WebBrowser.start(v.getContext(), PageUrls.analysisUrl, spm, "A_Main_TopHot");
        }
    }


    private void toggleEye(View v) {
        if (homeFragment == null) {
            return;
        }
        // Asks the fragment for the opposite of the current state, passing true as the second
        // argument in both branches. eyeOpen here changes only through setEyeOpen.
        if (eyeOpen) {
            homeFragment.applyHideDisplay(false, true);
        } else {
            homeFragment.applyHideDisplay(true, true);
        }
    }

    private void openLinkAt(int p, View v) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }

        // Same tracking and navigation as openOptionLink, used here for the logged-out panel. An
        // empty jumpUrl again makes the tap a no-op.
        String spm = StatUtil.toStringOrEmpty(new StatId("1", 0, p + 1));
        StatTracker.track(v.getContext(), new StatEvent.Builder().setTag("ClientOptionLog").setSpm(spm).setUrl(jumpUrl).build());
        WebBrowser.start(v.getContext(), jumpUrl, spm, "");
    }

    public void setMineData(MineData mineData) {
        this.mineData = mineData;
        notifyItemChanged(0);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        notifyItemChanged(0);
    }

    public void setEyeOpen(boolean eyeOpen) {
        this.eyeOpen = eyeOpen;
        notifyItemChanged(0);
        // Saved under a key prefixed with the user id, so each account keeps its own choice. The
        // write happens after the refresh is queued.
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), eyeOpen);
    }

    public void setUseSkinImage(boolean useSkinImage) {
        this.useSkinImage = useSkinImage;
    }

    public void setSkinImage(File skinImage) {
        this.skinImage = skinImage;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        notifyItemChanged(0);
    }

    public void setHeadSkin(SkinsBean.HeadSkinBean headSkin) {
        this.headSkin = headSkin;
        notifyItemChanged(0);
    }


    private void fillHeaderTexts(HeaderViewHolder holder) {
        if (holder == null) {
            return;
        }
        // May be null when there is no head skin or it has no info array; getSkinInfo then returns
        // null for every slot.
        SkinsBean.HeadSkinBean.SkinInfo[] info = getSkinInfos();
        SkinsBean.HeadSkinBean.SkinInfo info1 = getSkinInfo(info, 0);
        // Each field falls back on its own, so a skin entry with only a big title still gets the
        // default small title and subtitle.
        holder.desc1BigTitle.setText(info1 != null && !TextUtils.isEmpty(info1.getBigTitle()) ? info1.getBigTitle() : "5");//"5",安全运营年
        holder.desc1SmallTitle.setText(info1 != null && !TextUtils.isEmpty(info1.getSmallTitle()) ? info1.getSmallTitle() : "年+");//"如果为null就用默认值
        holder.desc1SubTitle.setText(info1 != null && !TextUtils.isEmpty(info1.getSubTitle()) ? info1.getSubTitle() : "安全运营时间");
        SkinsBean.HeadSkinBean.SkinInfo info2 = getSkinInfo(info, 1);
        holder.desc2BigTitle.setText(info2 != null && !TextUtils.isEmpty(info2.getBigTitle()) ? info2.getBigTitle() : "8000");//"8000",服务用户人数
        holder.desc2SmallTitle.setText(info2 != null && !TextUtils.isEmpty(info2.getSmallTitle()) ? info2.getSmallTitle() : "万+");
        holder.desc2SubTitle.setText(info2 != null && !TextUtils.isEmpty(info2.getSubTitle()) ? info2.getSubTitle() : "服务用户人数");
        SkinsBean.HeadSkinBean.SkinInfo info3 = getSkinInfo(info, 2);
        holder.desc3BigTitle.setText(info3 != null && !TextUtils.isEmpty(info3.getBigTitle()) ? info3.getBigTitle() : "100");//"100",历史兑付率
        holder.desc3SmallTitle.setText(info3 != null && !TextUtils.isEmpty(info3.getSmallTitle()) ? info3.getSmallTitle() : "%");
        holder.desc3SubTitle.setText(info3 != null && !TextUtils.isEmpty(info3.getSubTitle()) ? info3.getSubTitle() : "历史兑付率");
    }

    private SkinsBean.HeadSkinBean.SkinInfo[] getSkinInfos() {
        if (headSkin != null && headSkin.getInfo() != null) {
            return headSkin.getInfo();
        }
        return null;
    }

    private SkinsBean.HeadSkinBean.SkinInfo getSkinInfo(SkinsBean.HeadSkinBean.SkinInfo[] info, int idx) {
        // Missing slots read as null, so an info array of length 2 leaves the third block with all
        // its defaults. Callers only pass indices 0 to 2.
        if (info == null || idx >= info.length) {
            return null;
        }
        return info[idx];
    }

}
