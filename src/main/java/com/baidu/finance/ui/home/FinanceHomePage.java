/*
 * Shows the home screen: a rotating poster strip at the top, the current hot product with its
 * seven-day yield and a multiple derived from that yield, and share and buy actions. On create,
 * the views are bound and filled from the cached hot-item and rate responses, which sets
 * dataReady. On resume, the hot item, rate list and posters are requested when they are not yet
 * held. The rate callbacks dismiss the shared loading dialog, cache good results and redraw, and
 * the exception layout with its retry button replaces the content only when no cached data is
 * ready. Static accessors that take the activity expose its private state to code outside the
 * class.
 */
package com.baidu.finance.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsHotImageConfig;
import com.baidu.finance.model.HotItem;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;
import com.sylara.finance.MainActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.FinanceHomeHandler;
import unnamed.ShareClickListener;
import unnamed.BuyClickListener;
import unnamed.RetryClickListener;
import unnamed.HotItemSuccessListener;
import unnamed.HotItemErrorListener;
import unnamed.RateSuccessListener;
import unnamed.RateErrorListener;
import unnamed.FocusIndicatorListener;
import unnamed.FocusImageController;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.MoneyUtils;
import unnamed.CacheManager;
import unnamed.ShareHelper;
import unnamed.FinanceRequestManager;

/**
 * 首页activity 显示热销产品详情和轮播海报
 */
public class FinanceHomePage extends BaseActivity implements
        FocusIndicatorListener, ShareClickListener.Host, BuyClickListener.Host, RetryClickListener.Host,
        RateSuccessListener.Host<ProductRateQuery>, RateErrorListener.Host {

    private static final String tag = FinanceHomePage.class.getName();

    private int currentPage = 0;
    private Context context;
    private FocusImageViewGroup focusImageGroup;
    private ViewPager viewPager;
    private TextView productTitleView;
    private TextView propertyDescriptionView;
    private TextView sevenDayRateView;
    private TextView demandRateView;
    private Button buyButton;
    private View buyButtonLayout;
    private ProductRateQuery rateQuery;
    private View exceptionLayout;
    private View entityLayout;
    private Dialog loadingDialog;

    private boolean dataReady;

    private String shareText;

    private CmsHotImageConfig hotImageConfig;

    /**
     * Static, so a value left by an earlier instance of this activity is seen by every later one
     * and makes onResume skip the hot-item request.
     */
    public static HotItem.Item hotItem;

    private FocusImageController imageController;

    /**
     * Index 0 is the unselected dot and index 1 the selected one; refreshIndicators picks between
     * them.
     */
    private int[] indicatorDrawables = {R.drawable.indic_light, R.drawable.indic_red};
    /**
     * Filled in initViews in the order 0 to 4, and refreshIndicators looks views up by position,
     * so this order must match the on-screen order of the dots.
     */
    private List<Integer> indicatorIds = new ArrayList<Integer>();
    private Handler handler = new FinanceHomeHandler(this);

    public static String getTag() {
        return tag;
    }

    public static int getCurrentPage(FinanceHomePage activity) {
        return activity.currentPage;
    }

    public static Context getContext(FinanceHomePage activity) {
        return activity.context;
    }

    public static ViewPager getViewPager(FinanceHomePage activity) {
        return activity.viewPager;
    }

    public static TextView getSevenDayRateView(FinanceHomePage activity) {
        return activity.sevenDayRateView;
    }

    public static TextView getDemandRateView(FinanceHomePage activity) {
        return activity.demandRateView;
    }

    public static TextView getProductTitleView(FinanceHomePage activity) {
        return activity.productTitleView;
    }

    public static TextView getPropertyDescriptionView(FinanceHomePage activity) {
        return activity.propertyDescriptionView;
    }

    public static void setRateQuery(FinanceHomePage activity, ProductRateQuery query) {
        activity.rateQuery = query;
    }

    public static ProductRateQuery getRateQuery(FinanceHomePage activity) {
        return activity.rateQuery;
    }

    public static View getExceptionLayout(FinanceHomePage activity) {
        return activity.exceptionLayout;
    }

    public static View getEntityLayout(FinanceHomePage activity) {
        return activity.entityLayout;
    }

    public static Dialog getLoadingDialog(FinanceHomePage activity) {
        return activity.loadingDialog;
    }

    public static void setShareText(FinanceHomePage activity, String shareText) {
        activity.shareText = shareText;
    }

    public static String getShareText(FinanceHomePage activity) {
        return activity.shareText;
    }

    public static FocusImageController getImageController(FinanceHomePage activity) {
        return activity.imageController;
    }

    public static Handler getHandler(FinanceHomePage activity) {
        return activity.handler;
    }

    @Override
    public void onShareClick() {
        share();
    }

    /**
     * The main screen's products tab, where the hot product is bought.
     */
    @Override
    public void onBuyClick() {
        // The hot product is not passed along; only the integer extra "tab" set to 1 is sent.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    @Override
    public void onRetryClick() {
        // The dialog is shown before the three requests start; the rate callbacks dismiss it
        // whether they succeed or fail.
        loadingDialog.show();
        requestHotItem();
        requestRateQuery();
        imageController.requestImages();
    }

    /**
     * Kept for the next start and shown with the hot product.
     */
    @Override
    public void onRateSuccess(ProductRateQuery response, int offset) {
        loadingDialog.dismiss();
        // A response with nonzero ret or without ret_info changes nothing: it is not cached and
        // the layouts stay as they were.
        if (response != null && response.ret == 0 && response.ret_info != null) {
            rateQuery = response;
            // Must come before updateProductInfo, which reads rates from the cache rather than
            // from the rateQuery field.
            CacheManager.write(response);
            updateProductInfo();
            exceptionLayout.setVisibility(View.GONE);
            entityLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRateError(VolleyError error, int offset) {
        loadingDialog.dismiss();
        // When cached data is already on screen, a failed refresh keeps showing it instead of
        // switching to the error view.
        if (!dataReady) {
            exceptionLayout.setVisibility(View.VISIBLE);
            entityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_homepage_layout);
        context = this;
        focusImageGroup =
                (FocusImageViewGroup) findViewById(R.id.hot_image_view_group);
        imageController = new FocusImageController(context, focusImageGroup);
        imageController.initialize();
        focusImageGroup.checkInitViews();
        initViews();
        // dataReady was set by initViews from the cache, so cached content is shown even offline;
        // with no cache and no network the retry layout is shown instead.
        if (dataReady || MoneyUtils.isNetworkAvailable(context)) {
            exceptionLayout.setVisibility(View.GONE);
            entityLayout.setVisibility(View.VISIBLE);
        } else {
            exceptionLayout.setVisibility(View.VISIBLE);
            entityLayout.setVisibility(View.GONE);
        }
        // Created after the views are set up.
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_tip), null, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of the three requests is sent only when its data is missing and a network is
        // available, so returning to the screen does not refetch what is already held.
        if (hotItem == null && MoneyUtils.isNetworkAvailable(context)) {
            requestHotItem();
        }
        if (rateQuery == null && MoneyUtils.isNetworkAvailable(context)) {
            requestRateQuery();
        }
        if (hotImageConfig == null && MoneyUtils.isNetworkAvailable(context)) {
            imageController.requestImages();
        }
        StatService.onResume(this);
        // 限制该activity为竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        TextView titlebar = (TextView) findViewById(R.id.baidu_finance_title);
        titlebar.setVisibility(View.GONE);
        final ImageView titleImg =
                (ImageView) findViewById(R.id.baidu_finance_title_center_img);
        titleImg.setBackgroundResource(R.drawable.baidu_finance_center_logo);
        titleImg.setVisibility(View.VISIBLE);
        indicatorIds.add(R.id.indicator_0);
        indicatorIds.add(R.id.indicator_1);
        indicatorIds.add(R.id.indicator_2);
        indicatorIds.add(R.id.indicator_3);
        indicatorIds.add(R.id.indicator_4);
        // init viewgroup focus indicator
        ((ImageView) findViewById(R.id.indicator_0)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.indicator_1)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.indicator_2)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.indicator_3)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.indicator_4)).setVisibility(View.GONE);
        // Hands this activity, which implements updateIndicators, to the poster group.
        focusImageGroup.setCurrFocusImagePos(this);
        // 右侧分享按钮
        final ImageView rightBtn =
                (ImageView) findViewById(R.id.finance_title_right_btn);
        rightBtn.setImageResource(R.drawable.icon_share);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new ShareClickListener(this));
        // 热销产品信息
        productTitleView = (TextView) findViewById(R.id.product_title);
        propertyDescriptionView =
                (TextView) findViewById(R.id.product_property_description);
        sevenDayRateView = (TextView) findViewById(R.id.seven_day_rate);
        demandRateView = (TextView) findViewById(R.id.demand_rate_times);
        buyButton = (Button) findViewById(R.id.hot_product_buy_btn);
        buyButton.setOnClickListener(new BuyClickListener(this));
        //异常信息显示的layout。
        exceptionLayout = findViewById(R.id.hot_product_exception_layout);
        Button retryButton = (Button) exceptionLayout.findViewById(R.id.try_again_btn);
        retryButton.setText(R.string.network_try_again);
        retryButton.setOnClickListener(new RetryClickListener(this));
        //实体显示的view。
        entityLayout = findViewById(R.id.entity_layout);
        // Runs before onCreate reads dataReady, so it is what decides whether cached content can
        // be shown at start.
        updateProductInfo();
        // 4.0及以上且有实体菜单键的手机，调整购买按钮位置。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && ViewConfiguration.get(this).hasPermanentMenuKey()) {
            // Only on API 14 and above with a hardware menu key is a top margin applied to the buy
            // button's container.
            buyButtonLayout =
                    findViewById(R.id.hot_product_buy_btn_layout);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) buyButtonLayout.getLayoutParams();
            layoutParams.setMargins(0, getResources()
                    .getDimensionPixelSize(R.dimen.product_inner_line_margin_top), 0, 0);
            buyButtonLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 调用分享
     * @param act
     */
    public static void callShare(FinanceHomePage act) {
        act.share();
    }

    private void share() {
        String shareTitle = getResources().getString(R.string.app_name);
        String shareUrl = getResources().getString(R.string.finance_frontia_share_url);
        String shareIcon = "http://finance.example/content/resource/mobile/sns/index.jpg";
        // shareText stays null until setShareText is called, so an early share goes out with no
        // body text.
        ShareHelper.share(this, shareTitle, this.shareText, shareUrl, shareIcon);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 调用热销产品请求
     * @param act
     */
    public static void callRequestHotItem(FinanceHomePage act) {
        act.requestHotItem();
    }

    // 热销产品请求
    private void requestHotItem() {
        // New listener objects are built for each request, each holding a reference to this
        // activity.
        FinanceRequestManager.getInstance().requestHotItem(hotItemSuccessListener(), hotItemErrorListener());
    }

    /**
     * 调用请求，七天年化
     * @param act
     */
    public static void callRequestRateQuery(FinanceHomePage act) {
        act.requestRateQuery();
    }

    private void requestRateQuery() {
        // The values 0 and 10 are passed through unchanged; the rate callbacks receive an offset
        // argument that the shown code does not read.
        FinanceRequestManager.getInstance().requestRateList(0, 10, rateSuccessListener(), rateErrorListener());
    }

    private Response.Listener<HotItem> hotItemSuccessListener() {
        return new HotItemSuccessListener(this);
    }

    private Response.ErrorListener hotItemErrorListener(){
        return new HotItemErrorListener(this);
    }

    /**
     * 成功回调
     * @return
     */
    private Response.Listener<ProductRateQuery> rateSuccessListener() {
        return new RateSuccessListener(this);
    }

    /**
     * 失败回调
     * @return
     */
    private Response.ErrorListener rateErrorListener() {
        return new RateErrorListener(this);
    }

    /**********************************
     * 实现FocusIndicatorListener接口
     **************************************/

    @Override
    public void updateIndicators(int index, int total) {
        refreshIndicators(index, total);
    }

    /**
     * 更新指示器状态
     * @param index
     * @param total
     */
    private void refreshIndicators(int index, int total) {
        // The loop is fixed at five dots: a total above 5 still shows only five, and an index
        // outside 0 to 4 highlights none. For example, with index 1 and total 3, dots 0 to 2 are
        // visible, dot 1 gets the selected drawable, and dots 3 and 4 are hidden.
        for (int i = 0; i < 5; i++) {
            ImageView img = (ImageView) findViewById(indicatorIds.get(i));
            if (i < total) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            if (index == i) {
                // 选中
                img.setImageResource(indicatorDrawables[1]);
            } else {
                img.setImageResource(indicatorDrawables[0]);
            }
        }
    }

    /**
     * 更新页面中的信息。
     */
    private void updateProductInfo() {
        boolean hasHotItem = false;
        boolean hasRate = false;
        // Both the hot item and the rates are read from the cache, not from the hotItem or
        // rateQuery fields, so the screen shows whatever was last written there.
        HotItem homePageHotItem = (HotItem) CacheManager.read(HotItem.class);
        HotItem.Item item = null;
        if (homePageHotItem != null && homePageHotItem.ret_info != null && homePageHotItem.ret == 0
                && homePageHotItem.ret_info.size() > 0) {
            // Only the first entry of the hot-item list is shown.
            item = homePageHotItem.ret_info.get(0);
        }
        if (item != null) {
            hasHotItem = true;
            productTitleView.setText(item.item_name);
            propertyDescriptionView.setText(item.summary);
        }
        ProductRateQuery homePageRateQuery = (ProductRateQuery) CacheManager.read(ProductRateQuery.class);
        // hasRate becomes true as soon as a valid cached rate list exists, even when no entry
        // matches the item, so dataReady can be true while the rate views keep their old text.
        if (item != null && homePageRateQuery != null && homePageRateQuery.ret == 0 && homePageRateQuery.ret_info != null) {
            hasRate = true;
            for (ProductRateQuery.RateInfo rateInfo : homePageRateQuery.ret_info) {
                if (item.item_id.equalsIgnoreCase(rateInfo.item_id)) {
                    if (!TextUtils.isEmpty(rateInfo.yield_seven_days)) {
                        String showNumberString = rateInfo.yield_seven_days;
                        double sevendays = MoneyUtils.parseDouble(rateInfo.yield_seven_days);
                        // A value that parses to -1 (within isZero's tolerance) is shown as the
                        // raw string; any other value is rounded half-up to three places. For
                        // example, "4.1235" becomes 4.124, and "2.5" becomes 2.500.
                        if (!MoneyUtils.isZero(sevendays - (-1D))) {
                            BigDecimal bigDecimal = BigDecimal.valueOf(sevendays);
                            BigDecimal showNumber = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
                            showNumberString = showNumber.toString();
                        }
                        String rateString = showNumberString + getResources().getString(R.string.percent_char);
                        // The span starts right after the number and covers one character, so it
                        // resizes the first character of the percent suffix. For "4.124%" that is
                        // position 5, length 1.
                        Spannable spannable = buildSpannable(rateString,
                            showNumberString.length(), 1);
                        sevenDayRateView.setText(spannable);
                    }
                    // 活期利率倍数
                    if (MoneyUtils.isNumber(rateInfo.yield_seven_days)) {
                        // Uses the same seven-day field divided by 0.35 and rounded half-up to one
                        // place. For example, 2.1 / 0.35 gives 6.0, shown as "6.0" followed by the
                        // suffix, with the suffix's first character resized.
                        double ratetime = MoneyUtils.parseDouble(rateInfo.yield_seven_days) / 0.35D;
                        BigDecimal bigDecimal = BigDecimal.valueOf(ratetime);
                        BigDecimal showNumber = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                        String showNumberString = showNumber.toString();
                        String rateString =
                                showNumberString + getResources().getString(R.string.demand_rate_times);
                        Spannable spannable = buildSpannable(rateString, showNumberString.length(), 1);
                        demandRateView.setText(spannable);
                    }
                    // Stops at the first rate entry whose id matches, ignoring case; later
                    // duplicates are never used.
                    break;
                }
            }
        }
        // True only when both a hot item and a valid rate list were found in the cache;
        // onRateError and onCreate rely on this to decide whether content can stay visible.
        dataReady = hasHotItem && hasRate;
    }

    // 设置指定位置文字的大小。 targetString 填入的字符串 position开始位置 length:长度
    public static Spannable callBuildSpannable(FinanceHomePage act, String targetString, int position,
            int length) {
        return act.buildSpannable(targetString, position, length);
    }

    private Spannable buildSpannable(String targetString, int position,
            int length) {
        // 当字符串不合法的情况下。返回--
        if (TextUtils.isEmpty(targetString)
                || position + length > targetString.length()) {
            // An empty string or a span that would run past the end yields the placeholder "--"
            // instead of an exception from setSpan.
            return new SpannableString("--");
        }
        Spannable spannable = new SpannableString(targetString);
        // 设置指定位置文本的大小
        spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.my_finance_total_interest_size), false), position,
                position + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span's size is an absolute pixel value from resources, not scaled relative to the
        // view's text size.
        return spannable;
    }
}
