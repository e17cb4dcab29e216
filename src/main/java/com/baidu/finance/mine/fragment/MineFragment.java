/*
 * Drives the "mine" tab: a pull-to-refresh scroll view whose single content layout holds a
 * logged-in or logged-out header, a notice banner and a vertical stack of asset, service and
 * configurable extra-column items. The presenter supplies data. Extra-column config goes through
 * initView or setConfigerView into bindExtraColumns, and user asset data goes through
 * mineDataSubscriber into the header and the registered items. Items are kept in callback lists so
 * login state, eye (amount hiding) state and data refreshes reach all of them at once. Eye state
 * is read from Preferences under uid plus "show_eye", and click statistics use a position map
 * built lazily from insideLayout.
 */
package com.baidu.finance.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.finance.MainActivity;
import com.baidu.finance.R;
import com.baidu.finance.ad.AdManager;
import com.baidu.finance.common.login.LoginHelper;
import com.baidu.finance.common.webview.WebActivity;
import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.FloatDialog;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.MineRouter;
import com.baidu.finance.mine.view.FinancialVouchersView;
import com.baidu.finance.mine.view.MineAuthorizationView;
import com.baidu.finance.mine.view.MineBankCardView;
import com.baidu.finance.mine.view.MineExtraView;
import com.baidu.finance.mine.view.MineFixedView;
import com.baidu.finance.mine.view.MineItemRoot;
import com.baidu.finance.mine.view.MineRebateView;
import com.baidu.finance.mine.view.MineTabHeaderLogin;
import com.baidu.finance.mine.view.MineTabHeaderUnlogin;
import com.baidu.finance.mine.view.MineTitleBar;
import com.baidu.finance.model.ExtraDatas;
import com.baidu.finance.model.mine.MineData;
import com.baidu.finance.model.mine.MineNotice;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.personal.activity.PersonCenterActivity;
import com.baidu.finance.settings.SettingsActivity;
import com.baidu.finance.utils.ActivityUtils;
import com.baidu.finance.utils.CallUtils;
import com.baidu.finance.utils.LoginInfoHolder;
import com.baidu.finance.utils.NetworkUtil;
import com.baidu.finance.utils.RedPointHelper;
import com.baidu.finance.utils.ScreenUtils;
import com.baidu.finance.utils.StringUtils;
import com.baidu.finance.utils.Utils;
import com.baidu.finance.widget.ThickLineView;
import com.baidu.finance.widget.homerefresh.HomePullToRefreshBase;
import com.baidu.finance.widget.homerefresh.HomePullToRefreshScrollView;
import com.baidu.wallet.api.BaiduWallet;
import com.finance.module.adapters.utils.AdapterUtils;

import gpt.H5Urls;
import gpt.PageTracker;
import gpt.Preferences;
import gpt.SapiLogger;
import gpt.StatEvent;
import gpt.StatHelper;
import gpt.StatPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Implements ClickRecorder through getPosition, the header eye callbacks through eyeOpenCallBack
 * and eyeCloseCallBack, and the logged-out header listener through changeToLogin, which does
 * nothing here; getPresenter() serves every data request and the presenter is destroyed in
 * onDestroy.
 */
@RequiresPresenter(MinePresenter.class)
public class MineFragment extends PandoraSupportFragment<MinePresenter> implements ClickRecorder,
        MineTabHeaderLogin.EyeCallBack,
        MineTabHeaderUnlogin.UnloginChangeListener {

    /**
     * Set in onAttach and used for navigation, statistics and view construction; isContextNull
     * treats the fragment as detached when this or the activity is missing.
     */
    Context context;

    /**
     * Only one of the two headers is visible at a time: showLoggedInView shows loginHeader and
     * hides this one, and showLoggedOutView does the reverse.
     */
    private MineTabHeaderUnlogin unloginHeader;
    private MineTabHeaderLogin loginHeader;

    /**
     * Hidden when the first-run guide starts in onSupportVisible and made visible again when guide
     * 1 is laid out in showFloatWindow.
     */
    ImageView bottomImage;
    private MineTitleBar titleBar;
    /**
     * Visible only in the logged-in layout, where the title bar is opaque; hidden when logged out,
     * so the transparent title bar overlays the header.
     */
    private View spacingView;
    /**
     * Container that bindItems appends every row to; the order of its direct children is what
     * collectPoints turns into statistics positions.
     */
    private LinearLayout insideLayout;

    /**
     * Item views created by bindItems; they stay null until bindItems has run, which is why
     * setConfigerView and bindExtraColumns null-check the ones they touch.
     */
    private MineItemRoot currentDepositItem;
    private MineFixedView regularDepositItem;
    private MineItemRoot fundItem; //基金
    private MineItemRoot crowdFundingItem;
    private MineItemRoot cashItem;
    private MineAuthorizationView realNameItem; //实名认证
    private MineBankCardView bankCardItem; //银行卡
    FinancialVouchersView vouchersItem; //卡卷包
    private MineRebateView rebateItem;
    private MineItemRoot safeInsuranceItem;
    private MineItemRoot lessonsItem;

    /**
     * 超级栏位：顶部布局 & 底部布局
     */
    private LinearLayout topColumnLayout;
    private LinearLayout bottomColumnLayout;

    private TextView callButton; //联系客服
    private TextView onlineButton; //在线客服
    private LinearLayout contentLayout;

    HomePullToRefreshScrollView refreshLayout;

    /**
     * Root view inflated in onCreateView and returned as the fragment's view.
     */
    protected ViewGroup mContainer;


    /* 安全提示弹层 */
    protected RelativeLayout mineSafeHint;
    /**
     * The banner text and the clickable banner are shared by setNoticeHint and setSafeAccount;
     * whichever writes last decides the text and click target, while showHint decides visibility.
     */
    protected TextView mineSafeText;


    //首次资产和被邀请人文案项，回调刷新
    protected List<MineItemRoot> mineDataCallback = new ArrayList<>();
    //卡券包、奖励、实名认证、银行卡
    protected List<MineItemRoot> mineItemCallback = new ArrayList<>();
    //带眼睛的item回调刷新
    protected List<MineItemRoot> mineItemsViewsCallback = new ArrayList<>();
    //超级栏位回调
    protected List<MineItemRoot> mineExtraViewsCallback = new ArrayList<>();
    /**
     * Guide dialog currently built by showFloatGuide; its OK button dismisses it and sets this
     * back to null, so a second tap on the same button does nothing.
     */
    FloatDialog floatDialog;
    //调用点击item埋点用
    int pointIndex = 1;

    Handler handler = new Handler();

    public static final String REBATE_ENTRY = "rebateEntry";

    /**
     * 众筹项title值
     * 邀请ICON
     * 邀请title值
     * 账户余额
     * 用户ID
     */
    public static final String DEFAULT_CROWDFUNDING_TITLE = "消费益（含众筹）";
    /**
     * Filled from MyTabInfoBean in bindExtraColumns; an empty value means the built-in title is
     * used instead.
     */
    private String crowdFundingTitle = "";
    private String rebateIcon = "";
    private String rebateTitle = "";
    /**
     * Replaces the cash item's title when non-empty; otherwise that item shows its default title.
     */
    private String balanceStr = "";
    /**
     * Taken lazily from LoginHelper.getUid in showHeader and reset to empty by message 1007; it
     * prefixes the show_eye preference key, and when it is empty bindItems and setConfigerView use
     * LoginHelper.getIdCacheKey instead.
     */
    private String uid = "";

    //接首次资产、被邀请人文案项返回值
    public Subscriber<MineData> mineDataSubscriber = new Subscriber<MineData>() {
        @Override
        public void onCompleted() {
        }

        // Errors are ignored, so the header and items keep whatever they last showed.
        @Override
        public void onError(Throwable e) {
        }

        // Runs when the subscription starts, so the pull-down spinner is dismissed before results
        // arrive; skipped once the fragment is detached.
        @Override
        public void onStart() {
            if (!isContextNull()) {
                onPullDownRefreshComplete();
            }
        }

        @Override
        public void onNext(MineData data) {
            handleData(data);
        }


        // Also reached through onNext from setConfigerView and message 1010, with the cached
        // LoginInfoHolder.mineData. Null data changes nothing; otherwise the header is redrawn
        // first, then the items in mineDataCallback, then the extra-column items, each reading
        // what it needs from the same MineData.
        public void handleData(MineData data) {
            if (data != null) {
                showHeader(data); //所有头部刷新
                refreshItemsByData(mineDataCallback, data); //首次资产和被邀请人文案项刷新
                refreshItemsByData(mineExtraViewsCallback, data); //超级栏位刷新
            }
        }
    };

    private FloatDialog topFloatDialog = null;
    private FloatDialog bottomFloatDialog = null;

    /**
     * 未登录时按滑动距离改变标题栏背景透明度
     */
    HomePullToRefreshScrollView.OnScrollListener scrollListener = new HomePullToRefreshScrollView.OnScrollListener() {
        // One instance is shared across scroll events; with its default factor it maps a fraction
        // t to t squared, so the bar fades in slowly at first and faster near the end.
        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        @Override
        public void onScroll(int scrollY) {

            // The fade range is the logged-out header height minus the title bar height. Example:
            // a 600 px header and a 150 px bar give a range of 450; scrollY 225 gives 0.5,
            // interpolated to 0.25, so the alpha byte is (int)(255 * 0.25) = 63, and any scrollY
            // above 450 gives full opacity.
            float alpha = scrollY > (unloginHeader.getMeasuredHeight() - titleBar.getMeasuredHeight()) ? 1 :
                    interpolator.getInterpolation((float) scrollY / (unloginHeader.getMeasuredHeight() - titleBar.getMeasuredHeight()));

            // Math.min keeps the alpha component within 0 to 255 before it is merged into white.
            int toutCameraColor = ColorUtils.setAlphaComponent(Color.WHITE, Math.min((int) (255 * alpha), 255));

            titleBar.setBackgroundColor(toutCameraColor);
            titleBar.invalidate();
        }
    };


    /**
     * Maps an item title, or the keys A_Me_Add_Top and A_Me_Add_Bottom for the two column layouts,
     * to a 1-based position; filled by collectPoints and emptied by resetPoints and
     * clearPointHash.
     */
    private HashMap<String, Integer> pointHash = new HashMap<>();//所有排位点

    /**
     * Creates the fragment with an empty arguments bundle; no state is passed in.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops EventBus delivery to onEvent once the view is gone, because onEvent works on views
        // created in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown.
        getPresenter().destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = (ViewGroup) inflater.inflate(R.layout.mine_fragment, null);

        refreshLayout = (HomePullToRefreshScrollView) mContainer.findViewById(R.id.mine_refresh);

        // A pull-down reloads ads and user data, then ends the refresh animation at once rather
        // than waiting for the data; mineDataSubscriber.onStart also ends it.
        refreshLayout.setHomeRefreshListener(new HomePullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(HomePullToRefreshBase<ScrollView> refreshView) {

                AdManager.refresh();

                /**
                 * 下拉刷新内容
                 * 1、头部数据刷新
                 */

                getPresenter().refreshMineData();
                refreshLayout.onPullDownRefreshComplete();
            }

            // Pull-up loading is not used on this screen, so this does nothing.
            @Override
            public void onPullUpToRefresh(HomePullToRefreshBase<ScrollView> refreshView) {
            }
        });

        // Content is inflated as a separate layout, and its views are looked up and wired before
        // it is attached as the scroll view's child.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.mine_fragment_content, null);
        bottomImage = (ImageView) contentLayout.findViewById(R.id.mine_botton_img);

        unloginHeader = (MineTabHeaderUnlogin) contentLayout.findViewById(R.id.mine_unlogin_header);
        // The logged-out header reports to changeToLogin, which is empty in this class.
        unloginHeader.setmUnloginChange(this);

        titleBar = (MineTitleBar) mContainer.findViewById(R.id.mine_title);
        titleBar.setRightText("设置");
        titleBar.setRightTextSize(14);
        // Opens settings and tells it whether the cached user data has an effective policy:
        // has_policy equal to 1 means true, and missing data or policy content means false.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatHelper.onEvent(context, "A_Me_Setting", "A_Me_Setting");
                boolean hasPolicy = false;
                if (LoginInfoHolder.mineData != null) {
                    MineData.BfbEffectivePolicyContentBean policyContent = LoginInfoHolder.mineData.getBfbEffectivePolicyContent();
                    if (policyContent != null) {
                        hasPolicy = policyContent.getHas_policy() == 1;
                    }
                }
                SettingsActivity.startSettingActivity(context, hasPolicy);
            }
        });
        titleBar.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The avatar opens the personal center only when logged in; taps while logged out
                // do nothing.
                if (LoginHelper.isFNLogin()) {
                    StatHelper.onEvent(context, "A_Me_UserHead", "A_Me_UserHead");
                    Intent intent = new Intent(context, PersonCenterActivity.class);
                    startActivity(intent);
                }
            }
        });

        spacingView = mContainer.findViewById(R.id.spacing);


        //已登录头部
        loginHeader = (MineTabHeaderLogin) contentLayout.findViewById(R.id.mine_login_header);
        // The header calls eyeOpenCallBack or eyeCloseCallBack when its eye toggle changes, so the
        // items follow the header.
        loginHeader.setEyeCallBack(this);
        loginHeader.setEyeState();

        mineSafeHint = (RelativeLayout) contentLayout.findViewById(R.id.mine_safe_hint);
        mineSafeText = (TextView) contentLayout.findViewById(R.id.mine_safe_text);


        insideLayout = (LinearLayout) contentLayout.findViewById(R.id.mine_linear_inside1);


        // A ScrollView holds only one direct child, so the whole content layout goes in as that
        // child.
        refreshLayout.getRefreshableView().addView(contentLayout);
        refreshLayout.getRefreshableView().setVerticalScrollBarEnabled(false);

        titleBar.setRightTextColor(0xFF373F52);
        callButton = (TextView) contentLayout.findViewById(R.id.mine_call);
        callButton.setOnClickListener(clickListener);
        onlineButton = (TextView) contentLayout.findViewById(R.id.mine_online);
        onlineButton.setOnClickListener(clickListener);

        // Sets only the header and title bar for the current login state. The item list is not
        // built here; bindItems runs later through initView.
        if (LoginHelper.isFNLogin()) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }

        /**
         * 请求超级栏位配置
         */
        getPresenter().requestExtraData(true);

        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored eye state for the current uid on every resume; both branches
        // redraw the header, the open one from the cached MineData.
        applyEyeState(loginHeader.getEysState(uid));
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (context != null) {
            // Ends the page timing started in onSupportVisible.
            StatHelper.onPageEnd(context, "A_Me");
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (context != null) {
            StatHelper.onPageStart(context, "A_Me");
            PageTracker.track(context, "licaiAPP_Me");
        }

        guideState = 0;

        // The first-run guide runs only while the MINE_FIRST_GUIDE_DIALOG preference is still
        // true; showFloatGuide sets it to false, so later visits skip this block.
        if (Preferences.getInstance().getBoolean("MINE_FIRST_GUIDE_DIALOG", true)) {
            bottomImage.setVisibility(View.GONE);
            if (contentLayout != null) {
                // Waits for the next layout pass, so the scroll view knows its content height
                // before it scrolls to the bottom and shows guide 2 anchored to the cash item.
                contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (contentLayout != null) {
                            // The listener removes itself on its first call, so the scroll and the
                            // guide happen once rather than on every later layout.
                            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (refreshLayout != null && refreshLayout.getRefreshableView() != null) {
                                ((ScrollView) refreshLayout.getRefreshableView()).fullScroll(View.FOCUS_DOWN);
                                showFloatGuide(2);
                            }
                        }
                    }
                });
            }
        }

        // Every time the tab becomes visible, ads and user data are requested again.
        AdManager.refresh();

        getPresenter().refreshMineData();
    }

    @Override
    protected void networkState(boolean isConnted) {
        // A reconnect triggers a refresh only while this tab is the selected one.
        if (isConnted && isInMineTab()) {

            AdManager.refresh();

            getPresenter().refreshMineData();
        }
    }

    /**
     * Requires a live MainActivity host; any other host, or a destroyed activity, counts as not
     * being in the tab.
     */
    final boolean isInMineTab() {
        // 3 为“我的”tab
        return getActivity() != null && ActivityUtils.isAlive(getActivity()) && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getmCurrentPos() == 3;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void initView(ExtraDatas.DataBean dataBean) {
        // The config may be null; bindItems then builds only the fixed items, with empty column
        // layouts.
        bindItems(dataBean);
    }

    //悬浮弹层2，1：消费益（含众筹），其他：奖励提现
    private void showFloatGuide(int guideState) {
        // Cleared before anything is shown, so the guide sequence is marked done even if the
        // anchor is missing or the dialog never appears.
        Preferences.getInstance().putBoolean("MINE_FIRST_GUIDE_DIALOG", false);
        floatDialog = new FloatDialog(context);
        floatDialog.setContentView(R.layout.layout_mine_float_window2);
        View anchor;
        // Guide 1 points at the crowd-funding item; any other value points at the cash item.
        if (guideState == 1) {
            anchor = crowdFundingItem;
        } else {
            anchor = cashItem;
        }
        // Before bindItems has run the anchors are null and no dialog is shown, though the
        // preference above is already cleared.
        if (anchor != null) {
            //等待布局完成后按item位置摆放弹层
            anchor.postDelayed(() -> showFloatWindow(anchor, guideState), 100);
        }
    }

    private void showFloatWindow(View anchor, int guideState) {
        int[] location = new int[2];
        // The status bar height is subtracted from the anchor's screen y before it becomes the
        // highlight's y. Example: an anchor at screen y 800 with a 60 px status bar places the
        // highlight at y 740.
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] - ScreenUtils.getStatusBarHeight(context);
        RelativeLayout layout = (RelativeLayout) floatDialog.findViewById(R.id.float_window_zhongchou_layout);
        layout.setX(x);
        layout.setY(y);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Horizontal margins of 15 dp on both sides, converted to pixels for the current density.
        layoutParams.leftMargin = Utils.dip2px(context, 15.0F);
        layoutParams.rightMargin = Utils.dip2px(context, 15.0F);
        layout.setLayoutParams(layoutParams);
        ImageView handImage = (ImageView) floatDialog.findViewById(R.id.float_window_hand_img);
        // The hand and the arrow are pinned near the right edge and placed relative to the
        // highlight: the hand 55 dp below its top, the arrow 64 dp above it.
        handImage.setX(Utils.getScreenWidth(context) - Utils.dip2px(context, 70.0F));
        handImage.setY(layout.getY() + Utils.dip2px(context, 55.0F));
        ImageView arrowImage = (ImageView) floatDialog.findViewById(R.id.float_window_arrow_img);
        arrowImage.setX(Utils.getScreenWidth(context) - Utils.dip2px(context, 110.0F));
        arrowImage.setY(layout.getY() - Utils.dip2px(context, 64.0F));
        TextView okText = (TextView) floatDialog.findViewById(R.id.float_window_ok_text);
        // Centers a 100 dp wide button at half the screen width minus 50 dp; vertically it sits 77
        // dp below the hand.
        okText.setX(Utils.getScreenWidth(context) / 2 - Utils.dip2px(context, 100.0F) / 2);
        okText.setY(handImage.getY() + Utils.dip2px(context, 38.0F) + Utils.dip2px(context, 39.0F));
        // OK closes the guide. After guide 2 it scrolls back to the top and chains guide 1 on the
        // crowd-funding item; after guide 1 the sequence ends. The null and isShowing checks make
        // repeated taps do nothing.
        okText.setOnClickListener(v -> {
            if (floatDialog != null && floatDialog.isShowing()) {
                floatDialog.dismiss();
                floatDialog = null;
                if (guideState != 1) {
                    refreshLayout.getRefreshableView().fullScroll(View.FOCUS_UP);
                    showFloatGuide(1);
                }
            }
        });
        TextView titleText = (TextView) floatDialog.findViewById(R.id.float_title);
        TextView rightText = (TextView) floatDialog.findViewById(R.id.float_right_text);
        ImageView leftImage = (ImageView) floatDialog.findViewById(R.id.float_left_img);
        TextView msgText = (TextView) floatDialog.findViewById(R.id.float_window_msg_text);
        msgText.setX(Utils.dip2px(context, 53.5F));
        // The message sits 76 dp above the arrow, so the whole vertical chain hangs off the
        // anchor's position.
        msgText.setY(arrowImage.getY() - Utils.dip2px(context, 6.5F) - Utils.dip2px(context, 69.5F));
        // Guide 1 also brings back bottomImage, hidden at the start of the sequence; guide 2
        // clears the right text.
        if (guideState == 1) {
            titleText.setText("消费益（含众筹）");
            rightText.setText("查看资产");
            msgText.setText("消费益及众筹资产在这里单独查看，总资产中暂不包含哦");
            leftImage.setImageResource(R.mipmap.mine_my_zc);
            bottomImage.setVisibility(View.VISIBLE);
        } else if (guideState == 2) {
            titleText.setText("奖励提现（账户余额）");
            rightText.setText("");
            msgText.setText("邀请好友的现金奖励、卡券的赠送收益在这里提现");
            leftImage.setImageResource(R.mipmap.mine_get_cash);
        }
        // The dialog is shown only while this tab is selected; any exception from show is caught
        // and ignored, leaving the guide unshown.
        if (isInMineTab()) {
            try {
                floatDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 展示滑动区域的item
     * 数据控制
     */
    private void bindItems(ExtraDatas.DataBean dataBean) {

        // Nothing is built while detached; the activity also serves as the context for the divider
        // views.
        FragmentActivity activity = getActivity();
        if (activity != null) {

            boolean isFNLogin = LoginHelper.isFNLogin();

            // New, empty column layouts are made on every call and filled by bindExtraColumns, so
            // this has to run first.
            initColumnLayouts();

            String idCacheKey;

            boolean eyeState;

            // Same key rule as in setConfigerView: uid plus show_eye when uid is known, otherwise
            // LoginHelper's cache key; a missing value reads as true, meaning amounts are shown.
            if (StringUtils.isEmpty(uid)) {
                idCacheKey = LoginHelper.getIdCacheKey("show_eye");
                eyeState = Preferences.getInstance().getBoolean(idCacheKey, true);
            } else {
                idCacheKey = uid + "show_eye";
                eyeState = Preferences.getInstance().getBoolean(idCacheKey, true);
            }

            // Must run before the items below: besides filling the column layouts it sets
            // crowdFundingTitle, rebateIcon, rebateTitle and balanceStr, which the crowd-funding,
            // rebate and cash items read for their titles and icon.
            bindExtraColumns(dataBean, activity, isFNLogin, eyeState);

            /**
             * 1、超级栏位顶部布局
             */
            insideLayout.addView(topColumnLayout);

            /**
             * 2、活期理财
             */

            currentDepositItem = createItemBuilder(() -> MineRouter.openCurrentDeposit(context),
                    R.mipmap.mine_my_huoqi, "活期理财", isFNLogin).setDefaultText("收益灵活").
                    setNoDataText("--").setClassName(MineData.class.getName()).
                    setField("disPlayTotalCurrentDeposit").setNeedCloseEye(true).setEyeState(eyeState).
                    setClickRecord(this).setMtjTag("A_Me_CurrentFinancial").build(); //回调首次资产


            // The top column is checked again here because bindExtraColumns could not adjust
            // currentDepositItem before that item existed.
            if (topColumnLayout != null && topColumnLayout.getChildCount() > 0) {
                //隐藏分割线
                currentDepositItem.setLineLeftMargin(false);
            } else {
                currentDepositItem.setLineLeftMargin(true);
            }
            // Registered in mineDataCallback, so handleData pushes each MineData result to it; the
            // builder names the MineData field it displays.
            addItem(mineDataCallback, currentDepositItem);


            /**
             * 3、定期理财
             */

            regularDepositItem = (MineFixedView) new MineFixedView.MineFixedBuilder(context, getPresenter(),
                    () -> MineRouter.openRegularDeposit(context), R.mipmap.mine_my_dingqi,
                    "定期理财", isFNLogin).setDefaultText("安心稳健").
                    setNoDataText("--").setNeedCloseEye(true).
                    setEyeState(eyeState).setClickRecord(this).setMtjTag("A_Me_RegularFinancial").build(); //回调
            // Built with its own builder and no class or field names, unlike the items around it;
            // it still receives MineData through mineDataCallback.
            addItem(mineDataCallback, regularDepositItem);

            /**
             * 4、基金投资
             */

            fundItem = createItemBuilder(() -> MineRouter.openFund(context),
                    R.mipmap.mine_my_jijin, "基金投资", isFNLogin).setDefaultText("科学投资").
                    setNoDataText("--").setClassName(MineData.class.getName()).
                    setField("disPlayTotalFund").setNeedCloseEye(true).setEyeState(eyeState).
                    setClickRecord(this).setMtjTag("A_Me_FundFinancial").build();//回调首次资产
            addItem(mineDataCallback, fundItem);


            /**
             * 超级栏位底部布局
             */

            insideLayout.addView(bottomColumnLayout);
            // The bottom column sits under the three asset items and is followed by a divider.
            insideLayout.addView(new ThickLineView(activity));

            /**
             *  投资品
             */
            crowdFundingItem = createItemBuilder(() -> MineRouter.openCrowdFunding(context),
                    R.mipmap.mine_my_zc, StringUtils.isEmpty(crowdFundingTitle) ? DEFAULT_CROWDFUNDING_TITLE : crowdFundingTitle, isFNLogin).
                    setDefaultText("发财致富").setNoDataText("--").setClassName(MineData.class.getName()).
                    setField("disPlayTotalCrowdFund").setNeedCloseEye(true).setEyeState(eyeState).setClickRecord(this).
                    setMtjTag("A_Me_CrowdFunding").setViewType(8).build();//回调首次资产

            addItem(mineDataCallback, crowdFundingItem);
            insideLayout.addView(new ThickLineView(activity));


            /**
             * 卡券包
             */

            vouchersItem = (FinancialVouchersView) new FinancialVouchersView.FinancialVouchersBuilder(context, getPresenter(),
                    () -> {
                        // The red point is cleared and marked read only when online and logged in;
                        // navigation to the vouchers page happens in every case.
                        if (NetworkUtil.isConnected(context) && LoginHelper.isFNLogin()) {
                            vouchersItem.setRedPoint(false);
                            RedPointHelper.coupon.markRead(LoginHelper.getUid());
                        }
                        MineRouter.openVouchers(context);
                    }, R.mipmap.mine_my_coupon, "卡券包", isFNLogin).setNeedCloseEye(false).
                    setMtjTag("A_Me_FinancialVolume").setClickRecord(this).setViewType(8).build();
            // Like every addItem target, it also joins mineItemsViewsCallback, so login and eye
            // changes reach it.
            addItem(mineItemCallback, vouchersItem);


            /**
             * 奖励
             */

            rebateItem = new MineRebateView(context, getPresenter(),
                    () -> WebActivity.start(context, H5Urls.rebateUrl), rebateIcon,
                    StringUtils.isEmpty(rebateTitle) ? "邀请有礼" : rebateTitle,
                    "", true, eyeState, isFNLogin, this,
                    "A_Me_InviteRebate");
            // The rebate item takes its icon and title from the values bindExtraColumns just set,
            // falling back to the built-in title when empty.
            addItem(mineItemCallback, rebateItem);


            /**
             * 奖励提现
             */
            cashItem = createItemBuilder(() -> MineRouter.openCash(context), R.mipmap.mine_get_cash,
                    StringUtils.isEmpty(balanceStr) ? "奖励提现" : balanceStr, isFNLogin)
                    .setClickRecord(this).setMtjTag("A_Me_BdWallet").build();
            // Added directly rather than through addItem, so login and eye broadcasts and data
            // refreshes do not reach it; setConfigerView updates its title instead.
            insideLayout.addView(cashItem);
            insideLayout.addView(new ThickLineView(activity));


            /**
             * 实名认证
             */

            realNameItem = (MineAuthorizationView) new MineAuthorizationView.MineAuthorizationBuilder(context, getPresenter(),
                    () -> MineRouter.openRealName(context), R.mipmap.mine_my_shiming, "实名认证",
                    isFNLogin).setNeedCloseEye(false).setClickRecord(this).setMtjTag("A_Me_RealName").setViewType(8).build();

            addItem(mineItemCallback, realNameItem);


            /**
             * 银行卡
             */
            bankCardItem = (MineBankCardView) new MineBankCardView.MineBankCardBuilder(context, getPresenter(),
                    () -> MineRouter.openBankCard(context), R.mipmap.mine_my_card, "银行卡", isFNLogin)
                    .setNeedCloseEye(false).setClickRecord(this).setMtjTag("A_Me_BankCard").build();
            addItem(mineItemCallback, bankCardItem);

            insideLayout.addView(new ThickLineView(activity));

            /**
             * 账户安全险
             */
            safeInsuranceItem = createItemBuilder(() -> {
                StatHelper.onEvent(context, "A_Me_AccountSafe", "A_Me_AccountSafe");
                // The safe-insurance page is opened from the callback passed to
                // MineRouter.checkAuthorization, while the click event is recorded first.
                MineRouter.checkAuthorization(context, getPresenter(), () -> MineRouter.openSafeInsurance(context));
            }, R.mipmap.mine_safe_insurance, "账户安全险", isFNLogin)
                    .setClickRecord(this).setMtjTag("A_Me_SafeAnnounce").setViewType(8).build();
            insideLayout.addView(safeInsuranceItem);

            insideLayout.addView(new ThickLineView(activity));


            /**
             * 理财课堂
             */
            lessonsItem = new MineItemRoot.Builder(context, null, () -> {
                // This item is built with a null presenter, unlike the other items; its click
                // opens the lessons page and records the event.
                WebActivity.start(context, H5Urls.lessonsUrl);
                StatHelper.onEvent(context, "A_Me_FinancialCourse", "A_Me_FinancialCourse");
            }, R.mipmap.mine_finance_lessons, "理财课堂", isFNLogin)
                    .setClickRecord(this).setMtjTag("A_Me_FinancialCourse").setViewType(8).build();
            insideLayout.addView(lessonsItem);

            /**
             * 资产数字字体
             */

            currentDepositItem.setTypeFace(AdapterUtils.getDinRegular());
            // Asset amounts use the DIN regular typeface, applied after all four asset items
            // exist.
            regularDepositItem.setTypeFace(AdapterUtils.getDinRegular());
            fundItem.setTypeFace(AdapterUtils.getDinRegular());
            crowdFundingItem.setTypeFace(AdapterUtils.getDinRegular());
        }
    }

    /**
     * 超级栏位
     */
    private void bindExtraColumns(ExtraDatas.DataBean dataBean, Context context, boolean isFNLogin, boolean eyeState) {

        // A null config leaves the current columns and tab strings untouched.
        if (dataBean != null) {

            // Removes the previous extra items from both layouts and from the callback list, so
            // repeated calls, as from setConfigerView, do not duplicate them.
            mineExtraViewsCallback.clear();
            topColumnLayout.removeAllViews();
            bottomColumnLayout.removeAllViews();

            if (dataBean.getTopColumn() != null && dataBean.getTopColumn().size() > 0) {

                MinePresenter presenter;
                ItemClickEvent clickEvent;
                MineExtraView topIcon;

                for (int i = 0; i < dataBean.getTopColumn().size(); i++) {
                    ExtraDatas.DataBean.MyExtendItemBean extendItemBean = (ExtraDatas.DataBean.MyExtendItemBean) dataBean.getTopColumn().get(i);
                    // Entries lacking a title, URL or icon are skipped, so the tag suffix keeps
                    // the config index plus one and can have gaps.
                    if (extendItemBean != null && !StringUtils.isEmpty(extendItemBean.getTitle())
                            && !StringUtils.isEmpty(extendItemBean.getUrl()) && !StringUtils.isEmpty(extendItemBean.getIcon())) {

                        // Only entries that need login get the presenter; the others get null.
                        presenter = extendItemBean.isNeedLogin() ? getPresenter() : null;

                        // Each lambda captures its own iteration's entry, so each click opens that
                        // entry's URL.
                        clickEvent = () -> WebActivity.start(context, extendItemBean.getUrl());

                        // The statistics tag encodes the 1-based config index, for example
                        // A_Me_Add_Top2 for index 1; getPosition parses that number back out.
                        topIcon = new MineExtraView(getContext(), presenter, clickEvent, extendItemBean.getIcon(),
                                extendItemBean.getTitle(), extendItemBean.getContent(), "",
                                extendItemBean.getFlag(), eyeState, isFNLogin, extendItemBean.getType(),
                                this, "A_Me_Add_Top" + (i + 1));
                        topIcon.setTypeFace(AdapterUtils.getDinRegular());
                        // A valid entry at index 0 gets the left-margin divider and takes it away
                        // from the current-deposit item; that works only when the item already
                        // exists, which bindItems handles separately.
                        if (i == 0) {
                            topIcon.setLineLeftMargin(true);
                            if (currentDepositItem != null) {
                                currentDepositItem.setLineLeftMargin(false);
                            }
                        }
                        topColumnLayout.addView(topIcon);
                        mineExtraViewsCallback.add(topIcon);
                    }
                }
            }

            if (dataBean.getBottomColumn() != null && dataBean.getBottomColumn().size() > 0) {

                MineExtraView bottomIcon;
                ItemClickEvent clickEvent;
                MinePresenter presenter;

                for (int i = 0; i < dataBean.getBottomColumn().size(); i++) {
                    ExtraDatas.DataBean.MyExtendItemBean extendItemBean = (ExtraDatas.DataBean.MyExtendItemBean) dataBean.getBottomColumn().get(i);
                    if (extendItemBean != null && !StringUtils.isEmpty(extendItemBean.getTitle())
                            && !StringUtils.isEmpty(extendItemBean.getUrl()) && !StringUtils.isEmpty(extendItemBean.getIcon())) {

                        // Same presenter rule as the top column: only entries that need login get
                        // it.
                        presenter = extendItemBean.isNeedLogin() ? getPresenter() : null;

                        clickEvent = () -> WebActivity.start(context, extendItemBean.getUrl());

                        // Tags follow A_Me_Add_Bottom plus the config index plus one, parsed the
                        // same way in getPosition.
                        bottomIcon = new MineExtraView(getContext(), presenter, clickEvent, extendItemBean.getIcon(),
                                extendItemBean.getTitle(), extendItemBean.getContent(), "",
                                extendItemBean.getFlag(), eyeState, isFNLogin, extendItemBean.getType(),
                                this, "A_Me_Add_Bottom" + (i + 1));//回调bottom_column超级栏位


                        bottomIcon.setTypeFace(AdapterUtils.getDinRegular());
                        bottomColumnLayout.addView(bottomIcon);
                        mineExtraViewsCallback.add(bottomIcon);
                    }
                }
            }

            // Tab strings are overwritten only when the config carries tab info; the values may be
            // empty, and their readers fall back to defaults.
            ExtraDatas.DataBean.MyTabInfoBean myTabInfo = dataBean.getMyTabInfo();
            if (myTabInfo != null) {
                balanceStr = myTabInfo.getBalanceStr();
                crowdFundingTitle = myTabInfo.getCrowdFundingStr();
                rebateIcon = myTabInfo.getRebateIcon();
                rebateTitle = myTabInfo.getRebateTitle();
            }
        }
    }

    private void initColumnLayouts() {
        // Both layouts are vertical, full width and wrap their content; they share one
        // LayoutParams instance.
        bottomColumnLayout = new LinearLayout(getContext());
        topColumnLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topColumnLayout.setLayoutParams(params);
        topColumnLayout.setOrientation(LinearLayout.VERTICAL);
        bottomColumnLayout.setLayoutParams(params);
        bottomColumnLayout.setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * @param callBack 回调
     * @param item
     */
    private void addItem(List<MineItemRoot> callBack, MineItemRoot item) {
        // Every item added here is appended to insideLayout and receives login and eye broadcasts;
        // the optional list further decides which data refreshes reach it.
        insideLayout.addView(item);
        //回调数据
        mineItemsViewsCallback.add(item);
        //回调刷新
        if (callBack != null) {
            callBack.add(item);
        }
    }

    protected void onStateChange() {

        // Does nothing once detached, since the header views need the activity.
        if (isContextNull()) {
            return;
        }
        if (LoginHelper.isFNLogin()) {
            showLoggedInState();
        } else {
            showLogOut();
        }
    }

    private void showLeftViews() {
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftText2Visibility(View.VISIBLE);
    }

    /**
     * Unlike showLoggedInView alone, this also switches every registered item to the logged-in
     * state.
     */
    private void showLoggedInState() {
        showLoggedInView();
        setItemsLoginState(true);
    }

    private void showLoggedInView() {
        showLeftViews();
        // Logged-in layout: pull refresh on, scroll-driven fading off, opaque white title bar.
        refreshLayout.setPullRefreshEnabled(true);
        setScrollListenerEnabled(false);
        titleBar.setBackgroundColor(Color.WHITE);
        spacingView.setVisibility(View.VISIBLE);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftText2Visibility(View.VISIBLE);
        loginHeader.setVisibility(View.VISIBLE);
        unloginHeader.setVisibility(View.GONE);
        // Draws the header from the cached MineData, which may be null.
        showHeader(LoginInfoHolder.mineData);
    }

    private void showHeader(MineData data) {
        // uid is filled once; later calls keep it until message 1007 empties it.
        if (StringUtils.isEmpty(uid)) {
            uid = LoginHelper.getUid();
        }

        SapiLogger.d("showHeader===========uid" + uid);
        // A missing preference counts as shown.
        boolean isShowHeader = Preferences.getInstance().getBoolean(uid + "show_eye", true);
        SapiLogger.d("showHeader===========isShowHeader" + isShowHeader);
        if (isShowHeader) {
            showOpenHeader(data);
        } else {
            closeHeader();
        }
    }

    /**
     * 安全险按钮统一在header
     */
    protected void updateHeaderHint() {
        // The notice has priority: setNoticeHint returns true when the notice has a title and a
        // URL, and that true makes setSafeAccount keep the notice text. Otherwise a logged-in user
        // with a policy and tips type 2 or 3 gets the safe-insurance banner.
        boolean flag = setNoticeHint(getPresenter().getNoticeData());

        if (LoginInfoHolder.mineData != null) {
            MineData.BfbEffectivePolicyContentBean policyContent = LoginInfoHolder.mineData.getBfbEffectivePolicyContent();
            // When logged out, or when the policy check yields false, visibility follows the
            // notice result alone.
            if (LoginHelper.isFNLogin() && setSafeAccount(policyContent, flag)) {
                showHint(true);
                return;
            }
        }
        showHint(flag);
    }


    protected boolean setNoticeHint(MineNotice.MineNoticeData mData) {
        if (mData != null) {
            String outUrl = mData.getOutUrl();
            String detailUrl = mData.getDetailUrl();
            // A notice needs a title and at least one of the two URLs; the click prefers outUrl
            // and falls back to detailUrl.
            if (!StringUtils.isEmpty(mData.getTitle()) && (!StringUtils.isEmpty(outUrl) || !StringUtils.isEmpty(detailUrl))) {
                mineSafeText.setText(mData.getTitle());
                mineSafeHint.setOnClickListener(v -> {
                    String url = !StringUtils.isEmpty(outUrl) ? outUrl : detailUrl;
                    WebActivity.start(getContext(), url, "消息详情");
                    StatHelper.onEvent(context, "A_Me_AnnounceAd", url);
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by both customer-service buttons; the view id picks the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mine_call:

                    StatHelper.onEvent(context, "A_Me_CustomerServiceHotLine", "A_Me_CustomerServiceHotLine");

                    // The hotline number comes from the contact_dialog preference, and the literal
                    // here is used when none is stored.
                    String customer = "0100-0000";
                    customer = Preferences.getInstance().getString("contact_dialog", customer);
                    CallUtils.call(getContext(), customer);
                    break;

                case R.id.mine_online:
                    // Online service opens only from the authorization check's callback.
                    MineRouter.checkAuthorization(context, getPresenter(), () -> {
                        StatHelper.onEvent(context, "A_Me_OnlineCMS");
                        BaiduWallet.getInstance().openH5Module(context, "https://helpdesk.example?product=licai001", false);
                    });
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 安全险按钮
     */
    public boolean setSafeAccount(MineData.BfbEffectivePolicyContentBean safeAccount, boolean flag) {
        // Without policy content the shield icon is hidden and the incoming flag is returned
        // unchanged.
        if (safeAccount == null) {
            loginHeader.safeShield.setVisibility(View.GONE);
        } else {
            int hasPolicy = safeAccount.getHas_policy();
            String tipsType = safeAccount.getTips_type();
            flag = setSafeAccount(hasPolicy, tipsType, flag);
        }
        return flag;
    }

    /**
     * A has_policy of 1 shows the shield. If a notice already claimed the banner (flag true), the
     * result is true and the banner text is left alone; otherwise tips type 2 or 3 sets the
     * matching text and click target and returns true, and any other type returns false. Without a
     * policy the shield is hidden and the flag passes through.
     */
    public boolean setSafeAccount(int hasPolicy, String tipsType, boolean flag) {
        if (hasPolicy == 1) {
            loginHeader.safeShield.setVisibility(View.VISIBLE);
            loginHeader.safeShield.setOnClickListener(v -> {
                StatHelper.onEvent(context, "A_Me_SafeStatus");
                MineRouter.openSafeInsurance(getContext());
            });
            if (flag) {
                return true;
            }
            if ("2".equals(tipsType)) {
                mineSafeText.setText(R.string.safe_assurance_claim);
                mineSafeHint.setOnClickListener(v -> MineRouter.openSafeInsurance(getContext()));
                return true;
            } else if ("3".equals(tipsType)) {
                mineSafeText.setText(R.string.safe_assurance_deadline);
                mineSafeHint.setOnClickListener(v -> MineRouter.openSafeInsurance(getContext()));
                return true;
            }
            return false;
        } else {
            loginHeader.safeShield.setVisibility(View.GONE);
        }
        return flag;
    }


    public void showHint(boolean isShow) {
        // The header's own hint state and the banner view follow the same flag.
        loginHeader.showHint(isShow);
        if (isShow) {
            mineSafeHint.setVisibility(View.VISIBLE);
        } else {
            mineSafeHint.setVisibility(View.GONE);
        }
    }


    /**
     * 用户退出
     */
    protected void showLogOut() {
        // Clears the name first, then swaps to the logged-out layout and pushes the logged-out
        // state to all registered items.
        clearLoginName();
        showLoggedOutView();
        setItemsLoginState(false);
    }

    private void clearLoginName() {
        loginName = "";
        titleBar.setLeftText2("");
    }

    private void showLoggedOutView() {
        // Logged-out layout: a transparent title bar over the header, pull refresh off, and the
        // scroll listener fading the bar in as the user scrolls.
        titleBar.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        spacingView.setVisibility(View.GONE);
        refreshLayout.setPullRefreshEnabled(false);
        titleBar.setLeftImgVisibility(View.GONE);
        titleBar.setLeftText2Visibility(View.GONE);
        loginHeader.setVisibility(View.GONE);
        unloginHeader.setVisibility(View.VISIBLE);
        setScrollListenerEnabled(true);
    }


    private void showOpenHeader(MineData mineData) {
        // Null data shows placeholder values and the no-data state instead.
        if (mineData != null) {
            loginHeader.setHeaderOpen(mineData);
        } else {
            loginHeader.setHeaderOpen(); //展示占位数据
            loginHeader.setNodata();
        }
    }

    private void closeHeader() {
        loginHeader.setHeaderClose(uid);
    }

    private void setItemsLoginState(boolean isFNLogin) {
        // Only items in mineItemsViewsCallback and mineExtraViewsCallback are updated; items added
        // straight to insideLayout keep their state.
        for (MineItemRoot itemView : mineItemsViewsCallback) {
            itemView.setLoginState(isFNLogin);
        }

        for (MineItemRoot itemView : mineExtraViewsCallback) {
            itemView.setLoginState(isFNLogin);
        }
    }

    /**
     * Name shown in the title bar; setLoginName asks the presenter for one only while this is
     * empty.
     */
    private String loginName = "";

    @Override
    public void eyeOpenCallBack() {
        // Opening the eye redraws the header from cached data and shows amounts on every
        // registered item.
        showOpenHeader(LoginInfoHolder.mineData);
        setItemsEyeState(true);
    }

    @Override
    public void eyeCloseCallBack() {
        closeHeader();
        setItemsEyeState(false);
    }

    private void setItemsEyeState(boolean isOpen) {
        // Covers the same two lists as setItemsLoginState, so the cash, safe-insurance and lessons
        // items are not toggled.
        for (MineItemRoot itemView : mineItemsViewsCallback) {
            itemView.setEyeState(isOpen);
        }

        for (MineItemRoot itemView : mineExtraViewsCallback) {
            itemView.setEyeState(isOpen);
        }
    }

    private void applyEyeState(boolean isOpen) {

        // Goes through the same callbacks the header uses, so resume and unhide behave like a user
        // toggle.
        if (isOpen) {
            eyeOpenCallBack();
        } else {
            eyeCloseCallBack();
        }
    }


    protected boolean isContextNull() {
        return context == null || getActivity() == null;
    }

    /**
     * The logged-out header's change notification has no effect here.
     */
    @Override
    public void changeToLogin() {
    }

    /**
     * 用户登录成功
     */
    @Override
    protected void loginSuccess() {
        // Swaps the header and updates the items; no data request is made from here.
        showLoggedInState();
    }

    /**
     * 用户退出登录成功
     */
    @Override
    protected void loginOutSuccess() {
        showLogOut();
    }

    @Override
    public void refreshData() {
        getPresenter().refreshMineData();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // Message codes not handled below reach only the superclass.
        super.onEvent(msg);
        if (msg != null) {
            switch (msg.what) {
                case 1007:
                    // 1007 drops the cached uid so the next showHeader reads it again, switches to
                    // the logged-out layout and reloads data.
                    uid = "";
                    showLogOut();
                    getPresenter().refreshMineData();
                    break;

                case 1009:
                    // 1009 requests the extra-column config again with false, where onCreateView
                    // passes true.
                    getPresenter().requestExtraData(false);
                    break;

                case 1010: {
                    // 1010 replays the cached MineData through the subscriber, redrawing the
                    // header and data items without a request.
                    mineDataSubscriber.onNext(LoginInfoHolder.mineData);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private int guideState = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again re-applies the stored eye state; hiding does nothing.
            applyEyeState(loginHeader.getEysState(uid));
        }
    }

    /**
     * 方便presenter刷新结束回调
     */
    public void onPullDownRefreshComplete() {
        refreshLayout.onPullDownRefreshComplete();
    }

    protected void setLoginName(String loginUserName, int authentication) {
        if (LoginHelper.isFNLogin()) {
            // The name is shown only when it is non-empty and authentication is 2 or above;
            // otherwise, if no name has been shown yet, the presenter is asked for one. Calls
            // while logged out do nothing.
            if (!StringUtils.isEmpty(loginUserName) && authentication >= 2) {

                titleBar.setLeftText2(loginUserName);
                loginName = loginUserName;
            } else if (StringUtils.isEmpty(loginName)) {

                getPresenter().requestLoginName();
            }
        }
    }

    protected void setPassName(String passName) {
        titleBar.setLeftText2(passName);
    }

    protected void setLoginTitleBar(Bitmap bmp) {
        // Does nothing while titleBar has not been created.
        if (titleBar != null) {
            titleBar.setLeftImage(bmp);
        }
    }

    private MineItemRoot.Builder createItemBuilder(ItemClickEvent item, int resId, String title, boolean isFNLogin) {
        // Every builder made here gets the presenter; the lessons item builds its own with null
        // instead.
        return new MineItemRoot.Builder(context, getPresenter(), item, resId, title, isFNLogin);
    }

    public void scrollToDirection(boolean needUp) {
        if (refreshLayout != null && refreshLayout.getRefreshableView() != null) {
            // Scrolls at once, then acts on the next layout pass: after scrolling down it shows
            // guide 2, and after scrolling up it shows nothing. The listener removes itself so it
            // fires only once.
            int direction = needUp ? View.FOCUS_UP : View.FOCUS_DOWN;
            refreshLayout.getRefreshableView().fullScroll(direction);
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (!needUp) {
                        showFloatGuide(2);
                    }
                }
            };
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    private void setScrollListenerEnabled(boolean isEnabled) {
        if (isEnabled) {
            // Only the logged-out layout listens to scrolling, since only it fades the title bar.
            refreshLayout.setOnScrollListener(scrollListener);
        } else {
            refreshLayout.setOnScrollListener(null);
        }
    }

    /**
     * 更新首次资产、被邀请人文案项
     */
    protected void refreshItemsByData(List<MineItemRoot> items, Object mineData) {
        // Each item reads the fields it needs from the passed object through refreshView, in
        // registration order.
        for (MineItemRoot itemRoot : items) {
            itemRoot.refreshView(mineData);
        }
    }

    /**
     * 重新设置超级栏位
     */
    protected void setConfigerView(ExtraDatas.DataBean data) {

        if (data != null) {

            String idCacheKey;
            boolean eyeState;

            // Same eye key rule as in bindItems.
            if (StringUtils.isEmpty(uid)) {
                idCacheKey = LoginHelper.getIdCacheKey("show_eye");
                eyeState = Preferences.getInstance().getBoolean(idCacheKey, true);
            } else {
                idCacheKey = uid + "show_eye";
                eyeState = Preferences.getInstance().getBoolean(idCacheKey, true);
            }
            // Rebuilds the column layouts in place and refreshes the tab strings; the fixed items
            // are not recreated, so their names and icon are updated below from the new strings.
            bindExtraColumns(data, getContext(), LoginHelper.isFNLogin(), eyeState);
            if (crowdFundingItem != null) {
                crowdFundingItem.setItemName(StringUtils.isEmpty(crowdFundingTitle) ? DEFAULT_CROWDFUNDING_TITLE : crowdFundingTitle);
            }
            if (rebateItem != null) {
                rebateItem.setItemName(StringUtils.isEmpty(rebateTitle) ? "邀请有礼" : rebateTitle);//title文本
                // An empty icon passes an empty URL, with mine_invite as the fallback image.
                rebateItem.loadImgUrl(StringUtils.isEmpty(rebateIcon) ? "" : rebateIcon, R.mipmap.mine_invite);//图标Url
            }
            if (cashItem != null) {
                cashItem.setItemName(StringUtils.isEmpty(balanceStr) ? "奖励提现" : balanceStr);//账户余额文本
            }

            // 首次资产回调一次数据，确保所有item刷新
            mineDataSubscriber.onNext(LoginInfoHolder.mineData);
        }
    }

    /**
     * 重置点击路径
     */
    private void resetPoints() {
        // Restarts the numbering at 1 and rebuilds it from the current children of insideLayout.
        pointIndex = 1;
        pointHash.clear();
        collectPoints(insideLayout);
    }


    /**
     * 按item在屏幕上的位置上报点击
     */
    @Override
    public void getPosition(String mtj) {

        if (!StringUtils.isEmpty(mtj)) {
            try {
                // Positions are built on the first click after a reset, so the map reflects the
                // layout as it is then; clearPointHash forces a rebuild on the next click.
                if (pointHash.size() == 0) {
                    resetPoints();
                }
                // Top column tags carry the entry number after the prefix: A_Me_Add_Top3 gives
                // sub-position 3 under the top layout's position from pointHash. A bare prefix
                // falls through to the generic branch.
                if (mtj.startsWith("A_Me_Add_Top") && mtj.length() > "A_Me_Add_Top".length()) {
                    int pos = Integer.valueOf(mtj.substring("A_Me_Add_Top".length()));
                    StatHelper.onEvent(context, new StatEvent.Builder("A_Me_Add_Top").setPosition(new StatPosition("4", pointHash.get
                            ("A_Me_Add_Top"), pos)).build()); //顶部超级栏位index，及其子视图序号
                } else if (mtj.startsWith("A_Me_Add_Bottom")) {
                    // Bottom tags are parsed the same way; any tag whose suffix is not a number
                    // throws NumberFormatException, which the catch below only prints.
                    int pos = Integer.valueOf(mtj.substring("A_Me_Add_Bottom".length()));
                    StatHelper.onEvent(context, new StatEvent.Builder("A_Me_Add_Bottom").setPosition(new StatPosition("4", pointHash.get
                            ("A_Me_Add_Bottom"), pos)).build()); //底部超级栏位index，及其子视图序号
                } else {
                    // Other tags are looked up in pointHash by the tag string itself, with
                    // sub-position 1; a missing key gives a null position.
                    StatHelper.onEvent(context, new StatEvent.Builder(mtj).setPosition(new StatPosition("4", pointHash.get(mtj), 1)).build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 遍历子视图
     *
     * @param viewGroup
     */
    private void collectPoints(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Only direct children are visited. The two column layouts get one position each and
            // MineItemRoot children are keyed by title; other views, and LinearLayouts that are
            // not the column layouts, take no position. Items with the same title keep the later
            // position.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof LinearLayout) {
                    if (view == topColumnLayout) {
                        pointHash.put("A_Me_Add_Top", pointIndex); //提取超级栏位index
                        pointIndex++;
                    } else if (view == bottomColumnLayout) {
                        pointHash.put("A_Me_Add_Bottom", pointIndex); //for different position label
                        pointIndex++;
                    }
                } else if (view instanceof MineItemRoot) {
                    pointHash.put(((MineItemRoot) view).getTitle(), pointIndex); //提取View getTitle() 数据封装进pointHash
                    pointIndex++;
                }
            }
        }
    }


    protected void clearPointHash() {
        pointHash.clear();
    }
}
