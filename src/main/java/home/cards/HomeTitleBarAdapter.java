/*
 * Supplies a single sticky header row for the home page whose title bar changes with the login
 * state. Setters store ad info, entrance info, message count and bottom-line state in fields and,
 * once a holder exists, apply them at once. bindHolder reapplies the stored ad, entrance, message
 * count and bottom-line values on every bind. When logged in, the bar shows a message button, a
 * scan button gated by app data, an entrance icon and an ad image, each wired to its own click
 * handler. When logged out, it shows a login button. Entrance outcomes reach the caller through
 * ResultCallback.
 */
package home.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.baidu.finance.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.DynamicDatas;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.common.zxing.activity.CaptureActivity;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.utils.FinanceRouter;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.titlebar.HomeTitleBar;

public class HomeTitleBarAdapter extends MarginDelegateAdapter {

    /**
     * Last holder created or bound. Some setters do nothing while it is null.
     */
    private TitleBarViewHolder holder;
    /**
     * The title bar of the most recently bound holder, returned by getTitleBar. It is null until
     * the first bind.
     */
    private HomeTitleBar currentTitleBar;

    /**
     * Starts at 0, so a setMessageCount(0) before any other count is skipped by the equality
     * check.
     */
    private int messageCount;
    private DynamicDatas.AppFixAdPositionInfo adInfo;
    private boolean bottomLineVisible;
    private String titleText;
    private ResultCallback resultListener;
    /**
     * Context of the inflated row. It is set in createHolder and used by image loads, click
     * handlers and the holder's own setup.
     */
    private Context appContext;
    private ExtraDatas.DataBean.HomeEntranceInfo homeEntranceInfo;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders come from onCreateViewHolder, which always builds a TitleBarViewHolder, so this
        // cast holds.
        bindHolder((TitleBarViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public LayoutHelper initLayoutHelper() {
        // The sticky layout keeps this single row pinned while the rest of the page scrolls.
        return new StickyLayoutHelper();
    }

    @NonNull
    public TitleBarViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_header_title_bar, parent, false);
        // This must be set before the holder is constructed, because the holder's logged-out view
        // reads appContext to pad for the status bar height.
        appContext = view.getContext();
        holder = new TitleBarViewHolder(view);

        return holder;
    }

    public void bindHolder(@NonNull TitleBarViewHolder holder, int position) {
        this.holder = holder;
        currentTitleBar = holder.titleBar;
        // 根据是否登录显示不同状态
        if (LoginManager.isLoggedIn()) {
            // The login check runs on every bind, so a refresh after login or logout switches
            // between the title bar and the login container.
            holder.titleBar.setVisibility(View.VISIBLE);
            holder.unloginContainer.setVisibility(View.GONE);

            // 更新header
            applyMessageCount(holder);
            // Each helper reads the stored fields, so values given to the setters before the first
            // bind take effect here.
            loadAdImage(appContext, holder);
            updateScanButton(appContext, holder);
            loadEntranceIcons(appContext, holder);
            bindMessageButton(appContext, holder);
        } else {
            holder.titleBar.setVisibility(View.GONE);
            holder.unloginContainer.setVisibility(View.VISIBLE);
            holder.loginButton.setOnClickListener(this::startLogin);
        }
        // Applied in both branches from the stored flag, which starts false and only changes
        // through setBottomLineVisible once a holder exists.
        holder.bottomLine.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
    }

    private void startLogin(View view) {
        LoginManager.login(appContext, null);
    }

    public void setAdInfo(DynamicDatas.AppFixAdPositionInfo adInfo) {
        this.adInfo = adInfo;

        if (holder == null) {
            return;
        }
        loadAdImage(appContext, holder);
    }

    public void setHomeEntrance(ExtraDatas.DataBean.HomeEntranceInfo info, ResultCallback listener) {
        // As with setAdInfo, the values are stored before the holder check, so a call before the
        // first bind is still applied when bindHolder runs.
        homeEntranceInfo = info;
        resultListener = listener;
        if (holder == null) {
            return;
        }
        loadEntranceIcons(appContext, holder);
    }

    public void setMessageCount(int messageNum) {
        // Skips an unchanged count. As with setHomeEntrance, a value passed before a holder exists
        // is stored and applied when bindHolder runs.
        if (messageCount == messageNum) {
            return;
        }
        messageCount = messageNum;
        if (holder == null) {
            return;
        }
        applyMessageCount(holder);
    }

    /**
     * Unlike the setters above, the text is stored only when a holder exists, and bindHolder does
     * not apply titleText.
     */
    public void setTitleText(String titleText) {
        if (holder == null) {
            return;
        }
        this.titleText = titleText;
        applyTitleText(holder);
    }

    public void setBottomLineVisible(boolean visible) {
        // The equality check skips redundant visibility updates. A later bind reapplies the same
        // stored flag.
        if (holder == null || holder.bottomLine == null || bottomLineVisible == visible) {
            return;
        }
        bottomLineVisible = visible;
        holder.bottomLine.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        // The adapter always has one item, so position 0 is the whole header, and rebinding reruns
        // the login branch and every helper.
        notifyItemChanged(0);
    }

    public HomeTitleBar getTitleBar() {
        return currentTitleBar;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 83;
    }

    /***********************************************************************************************
     *
     * 内部实现
     *
     ***********************************************************************************************/

    /**
     * 设置消息数目
     */
    private void applyMessageCount(TitleBarViewHolder holder) {
        if (holder == null || holder.titleBar == null) {
            return;
        }
        holder.titleBar.setDotCount(messageCount);
    }

    private void applyTitleText(TitleBarViewHolder holder) {
        if (holder == null || holder.titleBar == null) {
            return;
        }
        holder.titleBar.setFloatText(titleText);
    }

    /**
     * 加载广告栏的广告图片
     */
    private void loadAdImage(final Context context, final TitleBarViewHolder holder) {
        // Any exception from the checks or from starting the image request is logged and not
        // rethrown.
        try {
            if (holder == null || holder.titleBar == null) {
                return;
            }

            // 没有广告图片时隐藏
            if (adInfo == null || TextUtils.isEmpty(adInfo.getImageUrl())) {
                // No ad, or an ad with an empty image URL, hides the ad slot and returns before
                // any click handler is bound.
                holder.titleBar.setRightImg4Visibility(View.GONE);
                return;
            }

            // 设置广告图片
            GlideRequestsFactory.with(context).asBitmap()
                    .load(adInfo.getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmap == null || holder.titleBar == null) {
                                return;
                            }
                            // The loaded bitmap is scaled to height 18 through BitmapUtils, and
                            // the same scaled bitmap fills both the normal and black variants of
                            // the slot.
                            Bitmap scaled = BitmapUtils.scaleToHeight(bitmap, context, 18, false);
                            holder.titleBar.setRightImg4Bitmap(scaled);
                            holder.titleBar.setRightImg4BlackBitmap(scaled);
                            holder.titleBar.setRightImg4Visibility(View.VISIBLE);
                            // The click handler is bound only once an image has loaded, so a
                            // failed load binds none.
                            bindAdClick(context, holder);
                        }
                    });

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void updateScanButton(final Context context, final TitleBarViewHolder holder) {
        if (holder == null || holder.titleBar == null) {
            return;
        }
        FNApplication app = (FNApplication) FNApplication.app;
        if (app == null || app.getExtraData() == null) {
            return;
        }
        // The scan button is visible only when the app's extra data reports scan state 1. Without
        // extra data the method returns before binding the click.
        holder.titleBar.setScanVisibility(app.getExtraData().getScanState() == 1 ? View.VISIBLE : View.GONE);
        bindScanClick(context, holder);
    }

    private void loadEntranceIcons(final Context context, final TitleBarViewHolder holder) {
        if (holder == null || holder.titleBar == null) {
            return;
        }
        // Without a second right image view there is nowhere to show the entrance, and the type
        // bookkeeping at the end is skipped too.
        if (holder.titleBar.getRightImg2() == null) {
            return;
        }

        // bindHolder only calls this when logged in, but setHomeEntrance can call it at any time.
        // This check covers that path and also skips the type bookkeeping.
        if (!LoginManager.isLoggedIn()) return;

        // A missing context, missing info, or info whose isShow() is false hides the entrance and
        // reports 1 to the listener.
        if  (context == null || homeEntranceInfo == null || !homeEntranceInfo.isShow()) {
            holder.titleBar.setRightImg2Visibility(View.GONE);
            if (resultListener != null) {
                resultListener.result(1);
            }

        } else {
            // 加载浅色图标
            if (!TextUtils.isEmpty(homeEntranceInfo.getLightIconUrl())) {
                // The light and dark icons load independently. Each falls back to its built-in
                // drawable when its own load fails, and an empty URL keeps whatever icon is
                // already set.
                GlideRequestsFactory.with(context).asBitmap()
                        .load(homeEntranceInfo.getLightIconUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                applyEntranceIcon(context, holder, bitmap, false);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                holder.titleBar.setRightImage2Resource(R.drawable.icon_signin_white);
                                holder.titleBar.getRightImg2().invalidate();
                            }
                        });
            }

            // 加载深色图标
            if (!TextUtils.isEmpty(homeEntranceInfo.getDarkIconUrl())) {
                GlideRequestsFactory.with(context).asBitmap()
                        .load(homeEntranceInfo.getDarkIconUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                applyEntranceIcon(context, holder, bitmap, true);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                holder.titleBar.setRightImage2BlackResource(R.drawable.icon_signin);
                                holder.titleBar.getRightImg2().invalidate();
                            }
                        });
            }

            // Visibility, result 2 and the click handler are set right away, without waiting for
            // either icon load to finish.
            holder.titleBar.setRightImg2Visibility(View.VISIBLE);
            if (resultListener != null) {
                resultListener.result(2);
            }

            bindEntranceClick(context, holder);
        }



        // When the entrance info carries a type that differs from the stored one, the new type is
        // saved and the hot flag is set to true. For example, stored A and incoming B stores B and
        // sets the flag, while a second call with B changes nothing. onEntranceClicked clears the
        // flag.
        String type = CommonConfig.getInstance().getString("home_entrance_type", "");
        if (homeEntranceInfo != null && !TextUtils.isEmpty(homeEntranceInfo.getType())) {
            if ( !type.equals(homeEntranceInfo.getType())) {
                CommonConfig.getInstance().putString("home_entrance_type", homeEntranceInfo.getType());
                CommonConfig.getInstance().putBoolean("home_entrance_iconhot_show", true);
            }
        }

    }

    private void bindMessageButton(final Context context, final TitleBarViewHolder holder) {
        if (holder == null || holder.titleBar == null) {
            return;
        }
        bindMessageClick(context, holder);
    }


    private void applyEntranceIcon(final Context context,
                                   final TitleBarViewHolder holder,
                                   Bitmap bitmap, boolean black) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Scales the icon to a square of dp2px(22) pixels whatever its aspect ratio. black chooses
        // the dark variant.
        int iconSize = DensityUtils.dp2px(context, 22.0F);
        Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
        if (black) {
            holder.titleBar.setRightImage2BlackBitmap(resultBitmap);
        } else {
            holder.titleBar.setRightImage2Bitmap(resultBitmap);
        }
        holder.titleBar.getRightImg2().invalidate();
    }

    /**
     * 绑定广告栏广告点击事件
     */
    private void bindAdClick(final Context context, final TitleBarViewHolder holder) {
        if (context == null || holder == null || holder.titleBar == null || adInfo == null) {
            return;
        }
        // onAdClicked reads the adInfo field at click time, so a later setAdInfo changes what the
        // already bound click opens.
        holder.titleBar.setRightImg4ClickListener(view -> onAdClicked(context, view));
    }

    private void onAdClicked(Context context, View v) {
        // Tracking happens only when the ad carries dp append info. The event name falls back to a
        // fixed name when the ad has no event id, and the jump URL opens either way.
        if (!TextUtils.isEmpty(adInfo.getDpAppendInfo())) {
            String eventName = TextUtils.isEmpty(adInfo.getMtjEventId())
                    ? "A_Main_NavigationBar_AdClk" : adInfo.getMtjEventId();
            StatTracker.track(context, new StatEvent.Builder()
                    .setAction(eventName)
                    .setTag(eventName)
                    .setExtInfo(adInfo.getDpAppendInfo())
                    .build());
        }
        WebBrowser.start(context, adInfo.getJumpUrl());
    }

    /**
     * 绑定扫一扫按钮链接
     */
    private void bindScanClick(final Context context, final TitleBarViewHolder holder) {
        if (context == null || holder == null || holder.titleBar == null) {
            return;
        }
        holder.titleBar.setRightImg3ClickListener(view -> onScanClicked(context, view));
    }

    private void onScanClicked(Context context, View v) {
        // The callback returns true for any scanned content. The tracking event is sent right
        // after the scanner is started.
        CaptureActivity.startWithCallback(context, new CaptureActivity.ScanCallback() {
            @Override
            public boolean onSuccess(String content) {
                return true;
            }
        });
        StatTracker.trackEvent(context, "A_Main_Sweep");
    }

    /**
     * 绑定首页入口图标链接
     */
    private void bindEntranceClick(final Context context, final TitleBarViewHolder holder) {
        if (context == null || holder == null || holder.titleBar == null) {
            return;
        }
        holder.titleBar.setRightImg2ClickListener(view -> onEntranceClicked(context, view));
    }

    private void onEntranceClicked(Context context, View v) {
        // The jump URL comes from the application's extra data, not from the homeEntranceInfo
        // field given to setHomeEntrance.
        FNApplication app = (FNApplication) FNApplication.app;
        if (app == null || app.getExtraData() == null) {
            return;
        }
        // With no entrance info in the extra data, the click does nothing, not even reporting 3.
        if (app.getExtraData().getHomeEntranceInfo() == null) {
            return;
        }
        if (resultListener != null) {
            resultListener.result(3);
        }

        // Clears the hot flag that loadEntranceIcons sets when the entrance type changes. The
        // default of true means a flag that was never written is cleared as well.
        if (CommonConfig.getInstance().getBoolean("home_entrance_iconhot_show", true)) {
            CommonConfig.getInstance().putBoolean("home_entrance_iconhot_show", false);
        }

        String jumpUrl = app.getExtraData().getHomeEntranceInfo().getJumpUrl();
        if (!TextUtils.isEmpty(jumpUrl)) {
            WebBrowser.start(context, jumpUrl);
        }
    }

    /**
     * 绑定消息按钮链接
     */
    private void bindMessageClick(final Context context, final TitleBarViewHolder holder) {
        if (context == null || holder == null || holder.titleBar == null) {
            return;
        }
        holder.titleBar.setRightImgClickListener(view -> onMessageClicked(context, view));
    }

    /**
     * The click is tracked before the login check. When logged out, the message center opens only
     * after a successful login, and a failed login does nothing.
     */
    private void onMessageClicked(final Context context, View v) {
        StatTracker.trackEvent(context, "A_Main_Message");
        if (LoginManager.isLoggedIn()) {
            openMessageCenter(context);
        } else {
            LoginManager.login(context, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    openMessageCenter(context);
                }

                @Override
                public void onFail(int errno, String errMsg) {

                }
            });
        }
    }

    private void openMessageCenter(Context context) {
        FinanceRouter.openMessage(context);
        PrefStore.HomeRedDot.setHomeRedDotNum(0);
    }

    /**
     * 标题栏 ViewHolder
     */
    class TitleBarViewHolder extends RecyclerView.ViewHolder {
        private HomeTitleBar titleBar;
        private FrameLayout unloginContainer;
        private TextView loginButton;
        private View bottomLine;

        /**
         * All view lookups and defaults run in the constructor, so the logged-in bar, logged-out
         * container and bottom line are ready before the first bind, with the bottom line hidden.
         */
        public TitleBarViewHolder(@NonNull View view) {
            super(view);
            initTitleBar(view);
            initUnloginView(view);
            initBottomLine(view);
        }

        private void initTitleBar(View view) {
            titleBar = view.findViewById(R.id.home_title_bar_login);
            // Sets a light and a black drawable for each of the message, scan and entrance slots.
            // Icon loads in the adapter may later replace the entrance ones with bitmaps.
            titleBar.setRightImageResource(R.drawable.home_new_titlebar_message_white);
            titleBar.setRightImageBlackResource(R.drawable.home_new_titlebar_message);

            titleBar.setRightImage3Resource(R.drawable.icon_scan_white);
            titleBar.setRightImage3BlackResource(R.drawable.icon_scan);

            titleBar.setRightImage2Resource(R.drawable.icon_signin_white);
            titleBar.setRightImage2BlackResource(R.drawable.icon_signin);

            titleBar.setLeftTextColor(0xFFFFFFFF);
            titleBar.setLeftTextSize(14f);

            resetTitleBarAlpha();
        }

        private void initUnloginView(View view) {
            unloginContainer = view.findViewById(R.id.home_title_bar_unlogin);
            // Pads the top of the logged-out container by the status bar height, which relies on
            // appContext already being set by createHolder.
            unloginContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(appContext), 0, 0);
            loginButton = view.findViewById(R.id.home_title_bar_login_btn);
        }

        private void initBottomLine(View view) {
            bottomLine = view.findViewById(R.id.home_title_bar_bottom_line);
            bottomLine.setVisibility(View.GONE);
        }

        private void resetTitleBarAlpha() {
            titleBar.setIconAlpha(1f);
            titleBar.invalidate();
        }

    }

    /**
     * Receives entrance outcome codes from this adapter: 1 when the entrance is hidden, 2 when it
     * is shown and 3 when it is clicked.
     */
    public interface ResultCallback {
        void result(int result);
    }
}
