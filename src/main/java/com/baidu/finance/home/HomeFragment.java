/*
 * Runs the home screen: a pull-to-refresh RecyclerView laid out by a VirtualLayoutManager, whose
 * DelegateAdapter holds the MineAdapter first and then whatever list HomePresenter delivers
 * through setAdapterList. The fragment asks the presenter for data with a request code from each
 * entry point (view creation, pull, retry, lifecycle and visibility callbacks), and the presenter
 * pushes results back through bindMineData, setAdapterList, stopPullRefresh and the loading
 * methods. Scrolling drives two fades: for a logged-in user the title bar turns from transparent
 * with white text to opaque white with dark text, and for a logged-out user a floating login bar
 * fades in. Login, network and visibility changes each re-sync the title bar, the float login bar,
 * the message badge and the sign-in entrance icon with its hint bubble. EventBus registration
 * lasts from onCreateView to onDestroyView.
 */
package com.baidu.finance.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.FinanceApplication;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.common.zxing.activity.CaptureActivity;
import com.baidu.finance.model.ExtraDatas;
import com.baidu.finance.model.MessageRedDot;
import com.baidu.finance.model.mine.MineData;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.utils.AppConfig;
import com.baidu.finance.utils.AppData;
import com.baidu.finance.utils.AppNavigator;
import com.baidu.finance.utils.MessageUtils;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.widget.homerefresh.HomePullToRefreshBase;
import com.baidu.finance.widget.homerefresh.HomePullToRefreshRecyclerView;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.titlebar.HomeTitleBar;
import com.bumptech.glide.Glide;
import com.finance.module.adapters.NoviceItemAdapterNew;
import com.finance.module.adapters.templates.TimerCallBack;

import gpt.ErrorLogger;
import gpt.Analytics;
import gpt.SpmParams;
import gpt.GuideTracker;
import gpt.MineAdapter;
import gpt.PreferenceStore;
import gpt.KeyboardUtils;
import gpt.DensityUtils;
import gpt.IconTarget;
import gpt.Transition;
import gpt.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends PandoraSupportFragment<HomePresenter>
    implements TimerCallBack {

  /**
   * Public static flag; in this class it is only ever reset to false, in onNewBundle.
   */
  public static boolean isNoviceLoginPending = false;

  private HomePullToRefreshRecyclerView pullRefreshView;
  private HomeTitleBar titleBar;
  private DelegateAdapter delegateAdapter;
  private MineAdapter mineAdapter;
  private FinanceLoadingView loadingView;

  private Activity activity;
  private View topErrorTip;
  /**
   * Natural height of the header stub, read once on the first pull callback and then reused; -1
   * means it has not been read yet.
   */
  private float pullHeaderHeight = -1;
  private View headerStubView;
  private View titleBarLine;
  private RelativeLayout rootLayout;

  private TextView iconHotTip;

  private RecyclerView.RecycledViewPool recycledViewPool;

  /**
   * Backing list handed to delegateAdapter; it is rebuilt with mineAdapter at index 0, so
   * removeAdapter(1) in showFloatingView targets the sub-adapter right after it.
   */
  private final List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

  private View floatLoginLayout;
  private TextView floatLoginButton;

  /**
   * Latest distance of the list from its start, written on every scroll; updateLoginViews reads it
   * to decide whether the float login bar starts transparent.
   */
  private float scrollOffset = 0;

  @Override
  public void onVisibleHook() {
    super.onVisibleHook();
    // Scrolls the list back to the top each time this hook runs (it is also called from
    // onFragmentReady and onNewBundle); any exception is swallowed so the visibility callback
    // still completes.
    try {
      if (pullRefreshView != null && pullRefreshView.getRefreshableView() != null){
        pullRefreshView.getRefreshableView().smoothScrollToPosition(0);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Attaches an empty argument bundle, so getArguments() is non-null on a fresh instance.
   */
  public static HomeFragment newInstance() {
    Bundle args = new Bundle();
    HomeFragment fragment = new HomeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Logs the click, then opens the message center at once when logged in; otherwise it starts
   * login and opens it only from onSuccess, while a failed login does nothing.
   */
  private View.OnClickListener messageClickListener = view -> {
    Analytics.logEvent(activity, "A_Main_Message");
    if (LoginManager.isLogin()) {
      openMessages();
    } else {
      LoginManager.login(activity, new LoginManager.LoginCallback() {
        @Override public void onSuccess() {
          openMessages();
        }

        @Override public void onFail(int errorCode, String erroMsg) {
        }
      });
    }
  };

  /**
   * Besides opening the message center, stores 0 as the tab value that onSupportVisible later
   * reads.
   */
  private void openMessages() {
    AppNavigator.openMessageCenter(activity);
    AppConfig.Tab.setTab(0);
  }

  /**
   * The scan callback returns true without using the result; the analytics event is logged after
   * the scanner has been started.
   */
  private View.OnClickListener scanClickListener = view -> {
    CaptureActivity.startWithCallback(activity,
        new CaptureActivity.ScanCallback() {
          @Override public boolean onSuccess(String result) {
            return true;
          }
        });
    Analytics.logEvent(activity, "A_Main_Sweep");
  };

  /**
   * Does nothing until extras with entrance info have loaded. Otherwise it hides the hint bubble
   * and stores false for the hint preference, so updateEntranceIcons keeps the bubble hidden until
   * the entrance type changes, then opens the jump URL in the in-app browser when it is non-empty.
   */
  private View.OnClickListener entranceClickListener = view -> {
    if (AppData.extraDatas == null || AppData.extraDatas.getHomeEntranceInfo() == null) {
      return;
    }

    hideIconHotTip();
    if (PreferenceStore.getInstance().getBoolean("home_entrance_iconhot_show", true)) {
      PreferenceStore.getInstance().putBoolean("home_entrance_iconhot_show", false);
    }
    final String jumpUrl = AppData.extraDatas.getHomeEntranceInfo().getJumpUrl();
    if (!TextUtils.isEmpty(jumpUrl)) {
      WebBrowser.start(getContext(), jumpUrl);
    }
  };

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Paired with the unregister in onDestroyView, so onEvent receives messages only while the
    // view exists.
    EventBus.getDefault().register(this);
    return inflater.inflate(ResourceIds.LayoutIds.home_new_fragment_layout, container, false);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Kept for the click listeners, density conversions and views created here.
    this.activity = activity;
  }

  /**
   * Setting every duration to 0 and turning off change animations makes notifyItemChanged and
   * notifyDataSetChanged redraw rows in place; a missing animator or one that is not a
   * SimpleItemAnimator throws, and the catch absorbs that.
   */
  public void disableItemAnimations(RecyclerView recyclerView) {
    // close item animate
    try {
      recyclerView.getItemAnimator().setAddDuration(0); //不以动画形式添加
      recyclerView.getItemAnimator().setChangeDuration(0); //不以动画形式更新
      recyclerView.getItemAnimator().setMoveDuration(0); //不以动画形式移动
      recyclerView.getItemAnimator().setRemoveDuration(0); //不以动画形式移除
      ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    } catch (Exception e) {

    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootLayout = (RelativeLayout) view.findViewById(ResourceIds.ViewIds.layout_home);
    loadingView = (FinanceLoadingView) view.findViewById(ResourceIds.ViewIds.home_loading_view);
    headerStubView = view.findViewById(ResourceIds.ViewIds.home_header_stub_view);
    pullRefreshView = (HomePullToRefreshRecyclerView) view.findViewById(ResourceIds.ViewIds.home_main_list);
    titleBar = (HomeTitleBar)view.findViewById(ResourceIds.ViewIds.home_titlebar);
    topErrorTip = view.findViewById(ResourceIds.ViewIds.home_top_error_tip);
    titleBarLine = view.findViewById(ResourceIds.ViewIds.home_titlebar_line);

    // The network banner starts from the global login-enabled flag, which checkNetwork rewrites
    // each time the page becomes visible.
    topErrorTip.setVisibility(FinanceApplication.isLoginEnabled ? View.GONE : View.VISIBLE);

    // Pull-to-refresh stays off until setAdapterList delivers the first real adapter list.
    pullRefreshView.setPullRefreshEnabled(false);
    pullRefreshView.setNewYear(PreferenceStore.getInstance().getBoolean("is_new_year", false));

    // Each entry point in this class passes its own request code: 64 for retry, 8 for pull, 1, 2
    // and 4 from the lifecycle callbacks, and 16 or 32 from loadHomeData.
    loadingView.setOnClickRetryListener(() -> getPresenter().requestData(64));

    // Each right-hand slot gets a white image and a dark one, matching the white-text transparent
    // state and the dark-text opaque state that applyTitleAlpha blends between.
    titleBar.setRightImageResource(ResourceIds.DrawableIds.home_new_titlebar_message_white);
    titleBar.setRightImageBlackResource(ResourceIds.DrawableIds.home_new_titlebar_message);
    titleBar.setRightImage2Resource(ResourceIds.DrawableIds.icon_signin_white);
    titleBar.setRightImage2BlackResource(ResourceIds.DrawableIds.icon_signin);
    titleBar.setRightImage3Resource(ResourceIds.DrawableIds.icon_scan_white);
    titleBar.setRightImage3BlackResource(ResourceIds.DrawableIds.icon_scan);
    titleBar.setLeftTextColor(0xFFFFFFFF);
    titleBar.setLeftTextSize(14f);
    titleBar.setRightImgClickListener(messageClickListener);
    titleBar.setRightImg2ClickListener(entranceClickListener);
    titleBar.setRightImg3ClickListener(scanClickListener);

    floatLoginLayout = view.findViewById(ResourceIds.ViewIds.home_float_login_layout);
    floatLoginButton = (TextView) view.findViewById(ResourceIds.ViewIds.home_float_login_button);
    // Login starts with a null callback, so nothing here reacts to its result directly.
    floatLoginButton.setOnClickListener(view1 -> LoginManager.login(activity, null));

    // Chooses between the title bar and the float login bar before any scroll has happened.
    updateLoginViews();

    topErrorTip.setOnClickListener(wifiSettingsClickListener);

    RecyclerView recyclerView = pullRefreshView.getRefreshableView();

    final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
    recycledViewPool = new RecyclerView.RecycledViewPool();
    // The pool is attached before the adapter, so view holders of every sub-adapter share it.
    recyclerView.setRecycledViewPool(recycledViewPool);
    disableItemAnimations(recyclerView);

    recyclerView.setLayoutManager(layoutManager);

    delegateAdapter = new DelegateAdapter(layoutManager, false);
    recyclerView.setAdapter(delegateAdapter);

    mineAdapter = new MineAdapter(this, null);
    adapters.add(mineAdapter);

    // Starts with a fully transparent title bar: white left text and the divider line hidden.
    applyTitleAlpha(0);

    delegateAdapter.setAdapters(adapters);

    recyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {

          AccelerateInterpolator interpolator = new AccelerateInterpolator();

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollOffset = layoutManager.getOffsetToStart();
            if (LoginManager.isLogin()) {
              if(headerStubView != null) {
                // Math.min keeps only negative offsets, so the header moves only when the content
                // is pulled past its start and stays put during ordinary scrolling.
                headerStubView.setTranslationY(Math.min(scrollOffset, 0));

                // The fade spans the first 100 px. The default AccelerateInterpolator squares its
                // input, so an offset of 50 gives factor 0.5 and progress 0.25, and the bar is
                // fully opaque only from 100 px on.
                float factor = Math.min(scrollOffset, 100) / 100;
                float progress = interpolator.getInterpolation(factor);

                applyTitleAlpha(progress);
              }
            } else {
              // Logged out, the float login bar stays invisible for the first 64dp and then fades
              // in over one title-bar height. At 3x density 64dp is 192 px; with a 144 px title,
              // an offset of 264 gives (264 - 192) / 144 = 0.5 and alpha 127.
              if (scrollOffset < DensityUtils.dip2px(activity, 64)) {
                applyFloatLoginAlpha(0);
              } else {
                float alphaFactor = Math.min(1, ((scrollOffset - DensityUtils.dip2px(activity, 64)) / titleBar.getTitleHeight()));
                if (alphaFactor >= 0) {
                  applyFloatLoginAlpha((int) (alphaFactor * 255));
                } else {
                  applyFloatLoginAlpha(255);
                }
              }
            }
          }
        });
    delegateAdapter.notifyDataSetChanged();

    // The value passed as percent is subtracted directly from the cached natural height, e.g. 600
    // - 150 = 450 px. Caching the height on the first call keeps later calls from measuring an
    // already shrunken header.
    pullRefreshView.setOnPullStatusListener(percent -> {
          if (pullHeaderHeight == -1) {
            pullHeaderHeight = headerStubView.getMeasuredHeight();
          }
          ViewGroup.LayoutParams layoutParams = headerStubView.getLayoutParams();
          if ( layoutParams != null) {
            layoutParams.height = (int)(pullHeaderHeight - percent);
            headerStubView.requestLayout();
          }
    });
    pullRefreshView.setHomeRefreshListener(new HomePullToRefreshBase.RefreshListener<RecyclerView>() {
      // A pull hides the float login bar, refreshes the status bar and asks for both data (code 8)
      // and extras; stopPullRefresh ends the indicator.
      @Override public void onRefresh(HomePullToRefreshBase<RecyclerView> refreshView) {
        applyFloatLoginAlpha(0);
        AppNavigator.updateStatusBar(activity);
        getPresenter().requestData(8);
        getPresenter().loadExtras();
      }

      @Override public void onLoadMore(HomePullToRefreshBase<RecyclerView> refreshView) {

      }
    });

    // First load: the presenter's initial data plus the extras that the entrance and scan icons
    // depend on.
    getPresenter().initData();
    getPresenter().loadExtras();
  }

  @Override public void onResume() {
    super.onResume();
    HomePresenter presenter = getPresenter();
    if (presenter != null) presenter.onViewResume();
  }

  /**
   * alpha runs from 0 (transparent, white text) to 1 (opaque white, dark text). At 0.5 the
   * background alpha is 127, the text is blended halfway and the hint bubble is at 0.5 too; the
   * divider line appears only at exactly 1 or above.
   */
  private void applyTitleAlpha(float alpha) {
    titleBarLine.setVisibility( (alpha < 1) ? View.GONE : View.VISIBLE);
    int newBgColor = ColorUtils.setAlphaComponent(0xFFFFFFFF, Math.min((int)(255 * alpha), 255));
    titleBar.setLeftTextColor(blendColor(alpha, 0xFFFFFFFF, 0xFF373F52));
    titleBar.setBackgroundColor(newBgColor);
    titleBar.setIconAlpha(alpha);
    titleBar.invalidate();
    if (iconHotTip != null) {
      iconHotTip.setAlpha(1 - alpha);
      iconHotTip.invalidate();
    }
  }

  private void applyFloatLoginAlpha(int alpha) {
     // mutate() is needed so the alpha change does not reach other views that share the same
     // drawable state; the text keeps its RGB and takes the new alpha.
     floatLoginLayout.getBackground().mutate().setAlpha(alpha);
     floatLoginButton.getBackground().mutate().setAlpha(alpha);


     try {

       int oldColor = floatLoginButton.getCurrentTextColor();
       floatLoginButton.setTextColor(Color.argb(alpha, Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor)));
     } catch (Exception e) {
       ErrorLogger.log(e);
     }
  }

  /**
   * Interpolates each ARGB channel linearly, so ratio 0 returns from and 1 returns to. From white
   * toward 0xFF373F52 at 0.5: R = 255 + (55 - 255) * 0.5 = 155, G = 255 - 96 = 159, and B = 255 +
   * (int)(-86.5) = 169, since the cast truncates toward zero.
   */
  public Integer blendColor(float ratio, Integer from, Integer to) {
    int bA = android.graphics.Color.alpha(to);
    int aA = android.graphics.Color.alpha(from);
    int bR = android.graphics.Color.red(to);
    int aR = android.graphics.Color.red(from);
    int bG = android.graphics.Color.green(to);
    int aG = android.graphics.Color.green(from);
    int bB = android.graphics.Color.blue(to);
    int aB = android.graphics.Color.blue(from);

    int resultA = (int) ((bA - aA) * ratio) + aA;
    int resultR = aR + (int)((bR - aR) * ratio);
    int resultG = aG + (int)((bG - aG) * ratio);
    int resultB = aB + (int)((bB - aB) * ratio);
    return android.graphics.Color.argb(resultA, resultR, resultG, resultB);
  }

  public void bindMineData(MineData mineData) {
    // Does nothing until onViewCreated has built mineAdapter; only item 0 of the mine section is
    // redrawn.
    if (mineAdapter != null ) {
      mineAdapter.setMineData(mineData);
      mineAdapter.notifyItemChanged(0);
    }
  }

  public void stopPullRefresh() {
    pullRefreshView.onRefreshComplete();
  }

  /**
   * Calls made from inside this class pass needLog false, so those state syncs do not send the
   * analytics event.
   */
  public void onHideChanged(boolean isHidden, boolean needLog) {
    if (needLog) {
      Analytics.logEvent(activity, "A_Main_HideDisplay");
    }
    mineAdapter.setEyeState(isHidden);
    getPresenter().onEyeStateChanged(isHidden);
  }

  @Override protected void onFragmentReady() {
    HomePresenter presenter = getPresenter();
    // Skipped entirely while no presenter is attached. Login state is pushed into the adapter
    // before the views and before the request with code 1 goes out.
    if (presenter != null) {
      refreshLoginState();
      updateLoginViews();
      presenter.requestData(1);
      presenter.loadExtras();
      AppNavigator.updateStatusBar(getActivity());
      onVisibleHook();
    }
  }

  /**
   * Ignores both what and message: any received message triggers the same resync and a request
   * with code 2.
   */
  @Override protected void onMessageReceived(int what, String message) {
    if (getPresenter() != null) {
      refreshLoginState();
      updateLoginViews();
      getPresenter().requestData(2);
    }
  }

  @Override protected void onNewBundle() {
    // Both static novice flags are cleared before reloading, whether or not a presenter exists.
    isNoviceLoginPending = false;
    NoviceItemAdapterNew.isFromNoviceLogin = false;
    if (getPresenter() != null) {
      refreshLoginState();
      updateLoginViews();
      getPresenter().requestData(4);
      onVisibleHook();
    }
  }

  /**
   * Logged out, the float bar becomes visible but is forced transparent only while within 64dp of
   * the top, the same threshold as the scroll listener; further down it keeps the alpha already
   * set.
   */
  private void updateLoginViews() {
    if (LoginManager.isLogin()) {
      if (titleBar != null) {
        titleBar.setVisibility(View.VISIBLE);
        updateEntranceIcons();
      }
      if (floatLoginLayout != null) {
        floatLoginLayout.setVisibility(View.GONE);
      }
    } else {
      if (titleBar != null) {
        titleBar.setVisibility(View.GONE);
      }
      if (floatLoginLayout != null) {
        floatLoginLayout.setVisibility(View.VISIBLE);
        if (scrollOffset < DensityUtils.dip2px(activity, 64)) {
          applyFloatLoginAlpha(0);
        }
      }
      hideIconHotTip();
    }
  }

  public boolean isEyeShown() {
    // The key is per user, and the value defaults to true when it has never been stored.
    return PreferenceStore.getInstance().getBoolean(LoginManager.getUserKey("show_eye"), true);
  }

  /**
   * Package-private; marks the adapter logged in or out, and when logged in reapplies the stored
   * eye preference without logging.
   */
  void refreshLoginState() {
    if (getPresenter() != null) {
      mineAdapter.setLoggedIn(LoginManager.isLogin());
      if (LoginManager.isLogin()) {
        onHideChanged(isEyeShown(), false);
      }
    }
  }

  @Override public void onEvent(Message event) {
    super.onEvent(event);
    // Code 1003 expects obj to be a MessageRedDot.Data and shows its count; 1010 shows
    // AppData.messageCount and refreshes with false; 1014 refreshes with true; 1015 shows the
    // local unread count; other codes are ignored.
    switch (event.what) {
      case 1003:
        if (event.obj != null) {
          MessageRedDot.Data data = (MessageRedDot.Data) event.obj;
          setRedDotCount(data.getNum());
        }
        break;
      case 1010:
        setRedDotCount(AppData.messageCount);
        getPresenter().refreshMessages(false);
        break;
      case 1014:
        getPresenter().refreshMessages(true);
        break;
      case 1015:
        setRedDotCount(MessageUtils.getUnreadCount());
        break;
      default:
        break;
    }
  }

  public void setLeftTitle(String text) {
    titleBar.setLeftTextVisibility(View.VISIBLE);
    titleBar.setLeftText(text);
  }

  /**
   * A count arriving while logged out or not visible clears the badge to 0; onSupportVisible sets
   * it again.
   */
  public void setRedDotCount(int num) {
    if (LoginManager.isLogin() && isVisible()) {
      titleBar.setMessageCount(num);
    } else {
      titleBar.setMessageCount(0);
    }
  }

  public void showLoading() {
    loadingView.show();
  }

  public void hideLoading() {
    loadingView.hide();
  }

  public void setLoadingState(int state) {
    loadingView.setState(state);
  }

  @Override protected void onEnterAnimationEnd() {
    super.onEnterAnimationEnd();
    if (AppData.extraDatas != null) {
      // The scan icon is shown only when the scan state is 1; entrance icons are refreshed only
      // while the fragment is visible.
      titleBar.setScanVisibility((AppData.extraDatas.getScanState() == 1) ? View.VISIBLE : View.GONE);
      if (isVisible()) {
        updateEntranceIcons();
      }
    }
  }

  @Override public void onSupportInvisible() {
    super.onSupportInvisible();
    Analytics.onPageEnd(getContext(), "A_Main", new SpmParams("1", 0, 0).toString());
    // Clearing floatingView makes a pending post runnable drop its view without animating. If the
    // animation has already started, its end handler still removes sub-adapter 1, because it also
    // accepts a null floatingView.
    if (floatingView != null) {
      if (rootLayout != null) {
        rootLayout.removeView(floatingView);
      }
      floatingView = null;
    }

    getPresenter().onPageInvisible();
    titleBar.stopDotAnimation();
  }

  @Override public void onSupportVisible() {
    super.onSupportVisible();
    // 触发guide检测
    GuideTracker.getInstance().checkGuide();
    checkNetwork();
    Analytics.onPageStart(getContext(), "A_Main", new SpmParams("1", 0, 0).toString());
    loadHomeData(0);

    // When logged in, the badge is overwritten two lines later with the local unread count, and
    // the eye state is reapplied.
    setRedDotCount(AppConfig.Tab.getTab());
    if (LoginManager.isLogin()) {
      onHideChanged(isEyeShown(), false);
      setRedDotCount(MessageUtils.getUnreadCount());
    }
    AppNavigator.refreshStatusBar(getActivity());
    AppNavigator.updateStatusBar(getActivity());
    getPresenter().onPageVisible();
  }

  /**
   * Code 0 maps to request 16; any other value maps to 32.
   */
  public void loadHomeData(int code) {
    if (getPresenter() != null) {
      refreshLoginState();
      getPresenter().requestData(code == 0 ? 16 : 32);
    }
  }

  @Override protected void onVisibleChanged(boolean isVisible) {
    if (isVisible) {
      // The extra reload with code 32 runs only when shouldShowNewYear reports true; the error tip
      // and the entrance hint are switched opposite to isVisible.
      if (shouldShowNewYear()) {
        AppNavigator.updateStatusBar(activity);
        loadHomeData(1);
      }
      topErrorTip.setVisibility(View.GONE);
      updateEntranceIcons();
    } else {
      topErrorTip.setVisibility(View.VISIBLE);
      hideIconHotTip();
    }
  }

  private boolean shouldShowNewYear() {
    return activity != null && KeyboardUtils.isActive(activity);
  }

  @Override
  public void notifyAdapter() {
    if (delegateAdapter != null) {
      delegateAdapter.notifyDataSetChanged();
    }
  }

  public MineAdapter getMineAdapter() {
    return mineAdapter;
  }

  /**
   * The first delivery also turns pull-to-refresh on. The list is appended after mineAdapter, so
   * its entries start at delegate index 1.
   */
  public void setAdapterList(List<DelegateAdapter.Adapter> list) {
    pullRefreshView.setPullRefreshEnabled(true);

    adapters.clear();
    adapters.add(mineAdapter);
    adapters.addAll(list);

    delegateAdapter.setAdapters(adapters);
    notifyAdapter();
  }

  /**
   * Opens the system Wi-Fi settings; failure to start the activity is logged instead of crashing.
   */
  private View.OnClickListener wifiSettingsClickListener = view -> {
      Analytics.logEvent(view.getContext(), "A_Main_Notice_Network");
      try {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
      } catch (Exception e){
        ExceptionLogger.log(e);
      }
  };

  /**
   * Also writes the global login-enabled flag, which gates creating the hint bubble in
   * updateEntranceIcons.
   */
  public void checkNetwork() {
    if (NetworkUtil.isNetworkAvailable(activity)) {
      FinanceApplication.isLoginEnabled = true;
      topErrorTip.setVisibility(View.GONE);
      updateEntranceIcons();
    } else {
      FinanceApplication.isLoginEnabled = false;
      topErrorTip.setVisibility(View.VISIBLE);
      hideIconHotTip();
    }
  }

  /**
   * Returns early without extras, entrance info, login, title bar or icon view. It then loads the
   * light and dark icons asynchronously, and a failed load falls back to the bundled drawable.
   * Next it shows the hint bubble when needed and records a new entrance type.
   */
  private void updateEntranceIcons() {
    if (AppData.extraDatas == null || AppData.extraDatas.getHomeEntranceInfo() == null || !LoginManager.isLogin() || titleBar == null || titleBar.getRightImg2() == null) {
      return;
    }

    final ExtraDatas.DataBean.HomeEntranceInfo info = AppData.extraDatas.getHomeEntranceInfo();
    if (info == null || !info.isShow()) {
      titleBar.setRightImg2Visibility(View.GONE);
      hideIconHotTip();
    } else {
      if (!TextUtils.isEmpty(info.getLightIconUrl())) {
        Glide.with(getContext()).load(info.getLightIconUrl()).asBitmap().into(new IconTarget() {

          @Override
          public void onResourceReady(Object resource, Transition transition) {
            onBitmapReady((Bitmap) resource, transition);
          }

          public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> p) {
            setEntranceBitmap(bitmap, false);
          }

          @Override
          public void onLoadFailed(Exception e, Drawable d) {
            super.onLoadFailed(e, d);
            titleBar.setRightImage2Resource(ResourceIds.DrawableIds.icon_signin_white);
            titleBar.getRightImg2().invalidate();
            ErrorLogger.log(e);
          }
        });
      }

      if (!TextUtils.isEmpty(info.getDarkIconUrl())) {
        Glide.with(getContext()).load(info.getDarkIconUrl()).asBitmap().into(new IconTarget() {

          @Override
          public void onResourceReady(Object resource, Transition transition) {
            onBitmapReady((Bitmap) resource, transition);
          }

          public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> p) {
            setEntranceBitmap(bitmap, true);
          }

          @Override public void onLoadFailed(Exception e, Drawable d) {
            super.onLoadFailed(e, d);
            titleBar.setRightImage2BlackResource(ResourceIds.DrawableIds.icon_signin);
            titleBar.getRightImg2().invalidate();
            ErrorLogger.log(e);
          }
        });
      }

      titleBar.setRightImg2Visibility(View.VISIBLE);

      boolean iconHotShown = PreferenceStore.getInstance().getBoolean("home_entrance_iconhot_show", true);
      boolean typeChanged = !PreferenceStore.getInstance().getString("home_entrance_type", "").equals(info.getType());
      // Example: the stored type is "a" and the server sends "b". typeChanged is then true, so the
      // bubble shows even after the user cleared the flag by clicking, and the block at the end
      // stores "b" and sets the flag back to true.
      if (iconHotShown || typeChanged) {
        // Falls back to a built-in text when the server tip is empty.
        final String tipString = (TextUtils.isEmpty(info.getTip()) ? "签到有礼" : info.getTip());
        if (iconHotTip == null){
          // The bubble is positioned from the icon's laid-out bounds, so creation waits for the
          // next layout pass; the listener removes itself on its first call and so runs once.
          titleBar.getRightImg2().getViewTreeObserver().addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    titleBar.getRightImg2().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                  } else {
                    titleBar.getRightImg2().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                  }

                  // Checked again inside the callback: a bubble created meanwhile is not
                  // duplicated, and none is created while the login-enabled flag is false.
                  if (iconHotTip == null && FinanceApplication.isLoginEnabled) {
                    iconHotTip = new TextView(activity);

                    iconHotTip.setText(tipString);
                    iconHotTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    iconHotTip.setTextColor(getResources().getColor(ResourceIds.ColorIds.home_header_background));
                    iconHotTip.setMaxLines(1);
                    iconHotTip.setSingleLine(true);
                    iconHotTip.getPaint().setFakeBoldText(true);

                    iconHotTip.setBackgroundResource(ResourceIds.DrawableIds.home_iconhot_whitebkg);

                    RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // With ALIGN_PARENT_RIGHT, a margin of root width minus the icon's right edge
                    // lines the bubble's right edge up with the icon's, and the extra 3dp shifts
                    // it left. Root 1080, icon right 1000 and 3dp = 9 px give a margin of 89.
                    lp.rightMargin = rootLayout.getWidth() - titleBar.getRightImg2().getRight() + DensityUtils.dip2px(activity, 3);
                    lp.topMargin = titleBar.getRightImg2().getBottom() + DensityUtils.dip2px(activity, 3);
                    rootLayout.addView(iconHotTip, lp);
                  }
                }
              });
        } else {
          // An existing bubble is reused: only its text changes and it is shown again.
          iconHotTip.setText(tipString);
          iconHotTip.setVisibility(View.VISIBLE);
        }
      }
    }

    // Storing a new, non-empty type and re-enabling the flag makes the next call show the hint for
    // that type.
    if (info != null && !TextUtils.isEmpty(info.getType()) && !PreferenceStore.getInstance().getString("home_entrance_type", "").equals(info.getType())) {
      PreferenceStore.getInstance().putString("home_entrance_type", info.getType());
      PreferenceStore.getInstance().putBoolean("home_entrance_iconhot_show", true);
    }
  }

  private void setEntranceBitmap(Bitmap originBitmap, boolean night_mode) {
    if (originBitmap != null && !originBitmap.isRecycled()) {
      // The icon is scaled to a 22dp square. The original bitmap is recycled afterwards unless
      // it is itself the scaled result, so it must not be used elsewhere once passed here.
      int wh = DensityUtils.dip2px(getContext(), 22);
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, wh, wh, true);
      // night_mode true fills the dark image slot, the one set up for the opaque title bar.
      if (night_mode) {
        titleBar.setRightImage2BlackBitmap(scaledBitmap);
      } else {
        titleBar.setRightImage2Bitmap(scaledBitmap);
      }
      titleBar.getRightImg2().invalidate();
      if (scaledBitmap != originBitmap) {
        originBitmap.recycle();
      }
    }
  }

  private void hideIconHotTip() {
    if (iconHotTip != null) {
      iconHotTip.setVisibility(View.GONE);
    }
  }

  /**
   * The view currently being animated by showFloatingView; it is compared by identity to tell
   * whether a newer call or onSupportInvisible has replaced or cleared it.
   */
  private View floatingView;

  /**
   * Adds v to the root, then on a later frame flies it to the message icon while shrinking and
   * fading it over 500 ms. At the end it removes v, drops sub-adapter 1 and plays the title bar's
   * dot animation.
   */
  public void showFloatingView(View v, ViewGroup.LayoutParams params) {
    if (rootLayout != null) {
      floatingView = v;
      rootLayout.addView(floatingView, params);

      v.post(new Runnable() {
        @Override public void run() {
          // A newer call or onSupportInvisible changed floatingView before this ran, so this view
          // is dropped without animating.
          if (floatingView != v) {
            rootLayout.removeView(v);
            return;
          }
          ObjectAnimator dismissX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0f);
          ObjectAnimator dismissY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0f);
          ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);

          final int[] pos = new int[2];
          v.getLocationOnScreen(pos);
          // 控件相对屏幕的坐标系
          final int sourceX;
          final int sourceY;
          // Screen-space centers of the view and of the message icon; their difference is the
          // translation the animation applies.
          sourceX = pos[0] + v.getWidth() / 2;
          sourceY = pos[1] + v.getHeight() / 2;

          ImageView targetIcon = titleBar.getRightImg();
          targetIcon.getLocationOnScreen(pos);
          final int targetX = pos[0] + targetIcon.getWidth() / 2;
          final int targetY = pos[1] + targetIcon.getHeight() / 2;

          AnimatorSet animSet = new AnimatorSet();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android5.0以上使用path设置动画
            Path arcPath = new Path();
            // Path in translation space from (0,0) to (dx,dy), with the control point (0,dy) so
            // the view first heads vertically and then curves sideways. From center (540,1200) to
            // (1000,100): dx = 460, dy = -1100.
            arcPath.moveTo(0, 0);
            arcPath.quadTo(0, targetY - sourceY, targetX - sourceX, targetY - sourceY);

            //属性动画
            ObjectAnimator translation = ObjectAnimator.ofFloat(v, "translationX", "translationY", arcPath);
            animSet.playTogether(translation, dismissX, dismissY, alpha);
          } else {
            // 不支持path设置动画
            ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX", 0, targetX - sourceX);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", 0, targetY - sourceY);
            animSet.playTogether(translationX, translationY, dismissX, dismissY, alpha);
          }

          animSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              // The view is always removed, and the dot animation always plays. The adapter is
              // dropped only if this view is still current or floatingView was cleared, so a
              // replaced view does not remove the adapter.
              rootLayout.removeView(v);
              if (floatingView == null || floatingView == v) {
                floatingView = null;
                if (delegateAdapter != null) {
                  delegateAdapter.removeAdapter(1);
                  delegateAdapter.notifyDataSetChanged();
                }
              }
              titleBar.playDotAnimation();
            }
          });
          animSet.setDuration(500).start();
        }
      });
    }
  }
}
