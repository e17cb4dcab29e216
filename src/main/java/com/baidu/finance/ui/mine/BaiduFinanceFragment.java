/*
 * Runs a home-page fragment with two product tabs (type 1 and type 2), a pull-to-refresh list,
 * login panels, a small income chart and a retry layout. loadData is the single entry for
 * fetching: it asks FinanceRequestManager only for tabs whose loaded flag is still false, and
 * listener objects report back through the static on… methods, which fill the adapters and set
 * those flags. Licai product ids from paged results go into the static productItemIds, each id's
 * thumbnail is requested, and each arriving image is merged into crowdProducts and pushed to the
 * licai adapter. Login state is re-read on resume and after the login result, while a shared
 * instance is handed out through a double-checked lock.
 */
package com.baidu.finance.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.AllCfProduct;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.ui.product.PullDownListView;
import com.baidu.finance.model.UserDailyInterset;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.LineEntity;
import com.baidu.finance.widget.RelayoutListView;
import com.baidu.finance.widget.SlipLineChart;
import com.sylara.finance.lock.LockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import unnamed.ProductListAdapter;
import unnamed.MoneyUtils;
import unnamed.Logger;
import unnamed.FinanceRequestManager;
import unnamed.UserManager;
import unnamed.HomepageHandler;
import unnamed.UserVisibleRunnable;
import unnamed.ProductPageListener;
import unnamed.ProductPageErrorListener;
import unnamed.CrowdProductsListener;
import unnamed.CrowdProductsErrorListener;
import unnamed.LicaiProductsListener;
import unnamed.LicaiProductsErrorListener;
import unnamed.CrowdListListener;
import unnamed.CrowdListErrorListener;
import unnamed.HomepageRefreshListener;
import unnamed.LicaiSelectorClickListener;
import unnamed.LoginCallback;
import unnamed.PullRefreshListener;
import unnamed.ProductImageListener;
import unnamed.CrowdSelectorClickListener;
import unnamed.LicaiItemClickListener;
import unnamed.CrowdItemClickListener;
import unnamed.DailyInterestClickListener;
import unnamed.CrowdStatusClickListener;
import unnamed.LoginButtonClickListener;
import unnamed.RetryClickListener;
import unnamed.ProductItem;
import unnamed.CrowdProductAdapter;

/**
 * Implementing the three Host interfaces lets the retry, image and login listener objects call
 * back into onRetryClick, onProductImage, onLoginSuccess and onLoginFail.
 */
public class BaiduFinanceFragment extends Fragment implements RetryClickListener.Host, ProductImageListener.Host,
        LoginCallback.Host
{
    private static String                       TAG                       = "BaiduFinanceFragment";
    
    /**
     * Wired to refreshListener in onCreateView; a pull-down ends up in callRefresh.
     */
    private PullDownListView                    pullDownListView          = null;
    
    private RelayoutListView                    licaiListView;
    private RelayoutListView                    crowdListView;
    private ProductListAdapter                  licaiAdapter;
    
    private CrowdProductAdapter                 crowdAdapter;
    
    private TextView                            licaiSelectorText;
    private TextView                            crowdSelectorText;
    
    private ImageView                           loadingImage;
    /**
     * Only 1 is tested when views are switched or failures are checked, so any other value shows
     * the crowd list; loadData loads only for exactly 1 or 2.
     */
    private int                                 productType               = 1;
    /**
     * Both flags turn true only when a list arrives, are cleared by callRefresh, and gate whether
     * loadData requests that tab again.
     */
    private boolean                             licaiLoaded               = false;
    private boolean                             crowdLoaded               = false;
    private TextView                            loadMoreText;
    private View                                footerView;
    
    /**
     * Accumulates paged results: page 0 replaces the contents and later pages append.
     */
    private List<AllProduct.ProductInfo>        productList               = new ArrayList<AllProduct.ProductInfo>();
    /**
     * Becomes true once any page has arrived.
     */
    private boolean                             productsLoaded            = false;
    
    /**
     * Replaced by a new dialog on each load in loadData; dismissProgress closes whichever one is
     * current.
     */
    private Dialog                              progressDialog;
    
    private SlipLineChart                       interestChart;
    private HashMap<String, Double>             incomeMap                 = new HashMap<String, Double>();
    
    private HashMap<String, String>             productNameMap            = new HashMap<String, String>();
    /**
     * chartDisplayNumber is static, so it is initialized before any instance field, and this array
     * always gets 5 slots.
     */
    private String[]                            chartLabels               = new String[chartDisplayNumber];
    private List<LineEntity>                    chartLines                = new ArrayList<LineEntity>();
    /**
     * One line object is reused for every chart draw; its data is the chartValues list itself.
     */
    private LineEntity                          ma25Line                  = new LineEntity();
    /**
     * Values the chart plots, oldest first, padded at the front with zeros to at least five points
     * by computeDailyIncome.
     */
    private List<Double>                        chartValues               = new ArrayList<Double>();
    /**
     * Scratch list that computeDailyIncome fills newest first before it is reversed into
     * chartValues.
     */
    private List<Double>                        incomeValues              = new ArrayList<Double>();
    
    private TextView                            dailyIncomeText;
    
    private UserDailyInterset.UserDailyIntertDetail dailyInterestDetail;
    
    /**
     * Set in onCreateView and fetched again by refreshLoginState if still null.
     */
    public UserManager                   loginManager;
    /**
     * Captured in onActivityCreated and used as the owner of the progress dialog.
     */
    private Activity                            activity;
    private ViewGroup                           licaiListLayout;
    private ViewGroup                           crowdListLayout;
    private ViewGroup                           crowdStatusLayout;
    private ViewGroup                           dailyInterestsLayout;
    private ViewGroup                           totalStatusLayout;
    private ViewGroup                           logInLayout;
    private View                                unlogBankView;
    private Button                              loginButton;
    private Button                              bubbleButton;
    private ViewGroup                           exceptionLayout;
    private Button                              retryButton;
    
    /**
     * Number of points the chart shows; also the minimum length computeDailyIncome pads to.
     */
    private static int                          chartDisplayNumber        = 5;
    /**
     * Static, so it is shared by every instance; updateProductIds rebuilds it and loadCrowdImages
     * walks it.
     */
    public static List<String>                  productItemIds            = new ArrayList<String>();                               // 理财产品列表的id
    /**
     * Volatile so a fragment created inside the lock is fully visible to threads that read it
     * without locking.
     */
    private static volatile BaiduFinanceFragment        instance;
    private static final Object                 instanceLock              = new Object();
    /**
     * Read by computeDailyIncome; when null the chart falls back to a placeholder shape.
     */
    private static List<UserDailyInterset.UserDailyIntertDetail> dailyInterestList;
    
    /**
     * Double-checked locking: the unlocked check skips the lock once an instance exists, and the
     * second check stops two threads that both saw null from creating two fragments.
     */
    public static BaiduFinanceFragment getInstance()
    {
        if(instance == null)
        {
            synchronized(instanceLock)
            {
                if(instance == null)
                {
                    instance = new BaiduFinanceFragment();
                }
            }
        }
        return instance;
    }
    
    /**
     * Only drops the shared reference; the next getInstance builds a fresh fragment, and fragments
     * already handed out keep running.
     */
    public static void clearInstance()
    {
        synchronized(instanceLock)
        {
            instance = null;
        }
    }
    
    /**
     * Used by setUserVisibleHint to post UserVisibleRunnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler                             handler                   = new HomepageHandler(this);

    private PullRefreshListener                 refreshListener           = new HomepageRefreshListener(this);

    // Accessors used by the listener, runnable and adapter classes.
    public static void callLoadData(BaiduFinanceFragment fragment)
    {
        // loadData skips tabs that are already loaded, so after a success this only re-requests
        // the crowd list.
        fragment.loadData();
    }
    
    /**
     * Pulled down: the current tab loads again.
     */
    public static void callRefresh(BaiduFinanceFragment fragment)
    {
        // Both flags are cleared, not just the current tab's, so the other tab also reloads the
        // next time it is selected.
        fragment.licaiLoaded = false;
        fragment.crowdLoaded = false;
        fragment.loadData();
    }
    
    /**
     * 1 shows the licai list, 2 the crowd list; the tab then loads if it has nothing yet.
     */
    public static void selectProductType(BaiduFinanceFragment fragment, int type)
    {
        fragment.productType = type;
        fragment.licaiListLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Tested only against 1, matching how productType is read elsewhere.
        fragment.crowdListLayout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        fragment.loadData();
    }
    
    /**
     * A page of products: their ids are kept and their thumbnails requested.
     */
    public static void onProductPage(BaiduFinanceFragment fragment, int page, List<AllProduct.ProductInfo> products)
    {
        // Page 0 starts a fresh list so a reload does not duplicate earlier products.
        if(page == 0)
        {
            fragment.productList.clear();
        }
        fragment.productList.addAll(products);
        fragment.productsLoaded = true;
        // Ids are rebuilt from the whole accumulated list, so loadCrowdImages requests thumbnails
        // for every product so far, not just the new page.
        fragment.updateProductIds(fragment.productList);
        fragment.loadCrowdImages();
    }
    
    public static void onLicaiProducts(BaiduFinanceFragment fragment, List<AllProduct.ProductInfo> products)
    {
        fragment.dismissProgress();
        fragment.licaiLoaded = true;
        // A success hides the retry layout even if an earlier attempt had shown it.
        fragment.exceptionLayout.setVisibility(View.GONE);
        fragment.licaiAdapter.updateProducts(products, null);
        // The licai list is hidden in onCreateView and is first shown here.
        fragment.licaiListView.setVisibility(View.VISIBLE);
        // Called after new data so the list re-measures for its current rows.
        fragment.licaiListView.setListViewHeight();
    }
    
    public static void onCrowdProducts(BaiduFinanceFragment fragment, List<AllCfProduct.ProjectInfo> projects)
    {
        fragment.dismissProgress();
        // Marks the crowd tab so loadData stops requesting it until a refresh.
        fragment.crowdLoaded = true;
        fragment.exceptionLayout.setVisibility(View.GONE);
        fragment.crowdAdapter.setData(projects);
        fragment.crowdListView.setListViewHeight();
    }
    
    /**
     * The crowd entry shows only while crowdfunding projects are listed.
     */
    public static void onCrowdList(BaiduFinanceFragment fragment, List<AllCfProduct.ProjectInfo> projects)
    {
        // A null or empty list hides the entry; only a list with at least one project shows it.
        fragment.crowdStatusLayout.setVisibility(projects != null && projects.size() > 0 ? View.VISIBLE : View.GONE);
    }
    
    /**
     * A failed list: the retry layout shows while the current tab has nothing loaded.
     */
    public static void onProductsFailed(BaiduFinanceFragment fragment)
    {
        fragment.dismissProgress();
        // The retry layout shows only if the current tab has nothing loaded; a failed refresh over
        // a loaded list leaves the old rows visible.
        if((fragment.productType == 1 && !fragment.licaiLoaded) || (fragment.productType != 1 && !fragment.crowdLoaded))
        {
            fragment.exceptionLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public static void callRequestLogin(BaiduFinanceFragment fragment)
    {
        fragment.requestLogin();
    }
    
    private void dismissProgress()
    {
        // Guards the case where no dialog was created yet or it was already closed.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onRetryClick()
    {
        // Goes through the same gate as any load, so only tabs still unloaded are requested.
        loadData();
    }
    
    /**
     * A product's thumbnail: it joins the items the licai list shows, replacing an older one.
     */
    @Override
    public void onProductImage(String productId, Bitmap bitmap)
    {
        // Recorded so loadCrowdImages can skip this id later when not on Wi-Fi.
        cachedImageNames.add(productId + ".jpg");
        // Ids match case-insensitively, so "A1" replaces an item stored as "a1".
        for(ProductItem item : crowdProducts)
        {
            if(productId.equalsIgnoreCase(item.itemId))
            {
                crowdProducts.remove(item);
                // The loop stops right after the removal; continuing a for-each over the list
                // after removing from it would throw ConcurrentModificationException.
                break;
            }
        }
        // As long as items are added only here, crowdProducts holds at most one item per id,
        // carrying the latest bitmap.
        ProductItem item = new ProductItem(getActivity());
        item.itemId = productId;
        item.thumbnail = bitmap;
        crowdProducts.add(item);
        // The whole list goes to the licai adapter each time, not only the new image.
        updateAdapter(crowdProducts);
    }
    
    @Override
    public void onLoginSuccess()
    {
        // The panels are switched before onLoginComplete runs.
        refreshLoginState();
        onLoginComplete();
    }
    
    /**
     * A failed login changes nothing, so the login panel stays as it was.
     */
    @Override
    public void onLoginFail(int errCode, String errMsg)
    {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.debug("swind", "onCreateView");
        Random random = new Random(System.currentTimeMillis());
        // Inflated without a parent; the returned view is attached by the fragment framework.
        View rootview = inflater.inflate(R.layout.fragment_viewpager_homepage, null);
        pullDownListView = (PullDownListView) rootview.findViewById(R.id.pull_up_view);
        pullDownListView.setOnRefreshListener(refreshListener);
        licaiSelectorText = (TextView) rootview.findViewById(R.id.licai_product_selector);
        crowdSelectorText = (TextView) rootview.findViewById(R.id.croud_product_selector);
        licaiListLayout = (ViewGroup) rootview.findViewById(R.id.licai_product_list_item);
        crowdListLayout = (ViewGroup) rootview.findViewById(R.id.cf_product_list);
        
        // Tab visibility comes from productType, which lives on the fragment, so a recreated view
        // reopens on the tab chosen before.
        if(productType == 1)
        {
            licaiListLayout.setVisibility(View.VISIBLE);
            crowdListLayout.setVisibility(View.GONE);
        }
        else
        {
            licaiListLayout.setVisibility(View.GONE);
            crowdListLayout.setVisibility(View.VISIBLE);
        }
        
        licaiSelectorText.setOnClickListener(new LicaiSelectorClickListener(this));
        
        crowdSelectorText.setOnClickListener(new CrowdSelectorClickListener(this));
        
        licaiListView = (RelayoutListView) rootview.findViewById(R.id.licai_product_list);
        
        // The footer is added before setAdapter further down, an order that older ListView
        // versions require for footers.
        footerView = (RelativeLayout) View.inflate(getActivity(), R.layout.licai_product_list_more_item, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.interest_more);
        loadMoreText.setText(R.string.load_more_licai_products);
        licaiListView.addFooterView(footerView);
        // Kept hidden until onLicaiProducts delivers the first list.
        licaiListView.setVisibility(View.GONE);
        loadingImage = (ImageView) footerView.findViewById(R.id.licai_product_loading_img);
        // Both adapters start with no data and are filled later by the on… callbacks.
        licaiAdapter = new ProductListAdapter(rootview.getContext(), null);
        licaiListView.setAdapter(licaiAdapter);
        licaiListView.setListViewHeight();
        licaiListView.setOnItemClickListener(new LicaiItemClickListener(this));
        
        crowdListView = (RelayoutListView) rootview.findViewById(R.id.croud_product_list);
        crowdAdapter = new CrowdProductAdapter(rootview.getContext(), null);
        crowdListView.setAdapter(crowdAdapter);
        crowdListView.setListViewHeight();
        crowdListView.setOnItemClickListener(new CrowdItemClickListener(this));
        
        interestChart = (SlipLineChart) rootview.findViewById(R.id.licai_interest_chart);
        dailyInterestsLayout = (ViewGroup) rootview.findViewById(R.id.licai_daily_interests);
        bubbleButton = (Button) rootview.findViewById(R.id.bubble_for_finance);

        // This is the only looked-up view that is null-checked; the others are used directly and
        // must exist in the layout.
        if(dailyInterestsLayout != null)
        {
            Log.e("swind", "mLicaiInteretLayout is not null");
            dailyInterestsLayout.setOnClickListener(new DailyInterestClickListener(this));
        }
        
        crowdStatusLayout = (ViewGroup) rootview.findViewById(R.id.croud_status);
        crowdStatusLayout.setOnClickListener(new CrowdStatusClickListener(this));
        
        totalStatusLayout = (ViewGroup) rootview.findViewById(R.id.total_status);
        
        loginManager = UserManager.getInstance(FinanceApplication.getAppContext());
        loginButton = (Button) rootview.findViewById(R.id.log_in_btn);
        logInLayout = (ViewGroup) rootview.findViewById(R.id.log_in_item);
        unlogBankView = rootview.findViewById(R.id.unlog_bank);
        // Same panel switch as refreshLoginState; one of two sets shows, the login prompt or the
        // totals.
        if(loginManager.isLogin())
        {
            logInLayout.setVisibility(View.GONE);
            unlogBankView.setVisibility(View.GONE);
            totalStatusLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            logInLayout.setVisibility(View.VISIBLE);
            unlogBankView.setVisibility(View.VISIBLE);
            totalStatusLayout.setVisibility(View.GONE);
        }
        
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        
        exceptionLayout = (ViewGroup) rootview.findViewById(R.id.products_list_exception_layout);
        retryButton = (Button) rootview.findViewById(R.id.exception_try_again);
        // Retry clicks come back through onRetryClick.
        retryButton.setOnClickListener(new RetryClickListener(this));
        
        return rootview;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Login may have changed while the fragment was away, for example in the login screen.
        refreshLoginState();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
        {
            // Posting with zero delay runs the work on a later turn of the handler's looper rather
            // than inside this framework callback.
            handler.postDelayed(new UserVisibleRunnable(this), 0);
        }
    }
    
    /**
     * Online, it hides the retry layout, loads the current tab if it is not yet loaded, and always
     * refreshes the crowd list; offline, it may draw the placeholder chart and shows the retry
     * layout if the current tab is empty.
     */
    private void loadData()
    {
        if(MoneyUtils.isNetworkAvailable(getActivity()))
        {
            exceptionLayout.setVisibility(View.GONE);
            if(productType == 1 && !licaiLoaded)
            {
                // The dialog owner is the activity field, which is assigned only in
                // onActivityCreated.
                progressDialog = BaiduFinanceDialogUtils.getProgressDialog(activity, "正在加载", null, true);
                if(progressDialog != null && !progressDialog.isShowing())
                {
                    progressDialog.show();
                }
                // Page 0 with 10 items feeds onProductPage with ids and thumbnails, while
                // requestLicaiProducts separately fills the visible licai list.
                loadProductPage(0, 10);
                
                requestLicaiProducts();
            }
            else if(productType == 2 && !crowdLoaded)
            {
                progressDialog = BaiduFinanceDialogUtils.getProgressDialog(activity, "正在加载", null, true);
                if(progressDialog != null && !progressDialog.isShowing())
                {
                    progressDialog.show();
                }
                loadCrowdProducts();
            }
            // Runs for both tabs and whether or not they are loaded, so the crowd entry is
            // refreshed on every online load.
            loadCrowdList();
        }
        else
        {
            // Offline and while that application flag is false, chart values are computed, which
            // gives the placeholder when no interest list is present, and then drawn.
            if( !FinanceApplication.mHasGetLicaiDailyInterest)
            {
                computeDailyIncome();
                drawMyFinanceChart();
            }
            
            if(productType == 1 && !licaiLoaded)
            {
                
                exceptionLayout.setVisibility(View.VISIBLE);
            }
            else if(productType == 2 && !crowdLoaded)
            {
                
                exceptionLayout.setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    private void loadProductPage(final int page, final int pageNumber)
    {
        // page and pageNumber are passed on to the listener so the result reaches onProductPage
        // with its page number.
        FinanceRequestManager.getInstance().getProducts(page, pageNumber, new ProductPageListener(this, page, pageNumber), new ProductPageErrorListener(this));
    }
    
    private void loadCrowdProducts()
    {
        // First 10 crowd projects; the result goes to onCrowdProducts or, on failure, through the
        // error listener.
        FinanceRequestManager.getInstance().getCrowdProducts(0, 10, new CrowdProductsListener(this), new CrowdProductsErrorListener(this));
    }
    
    private void requestLicaiProducts()
    {
        // First 20 licai products, with the result going to onLicaiProducts.
        FinanceRequestManager.getInstance().getLicaiProducts(0, 20, new LicaiProductsListener(this), new LicaiProductsErrorListener(this));
    }

    /**
     * 跳到密码验证界面
     * 
     * @param position
     */
    public void startLockActivity(int position)
    {
        // The lock screen is started with request code 10001. Results come back through the host
        // activity.
        LockActivity.start(getActivity(), position);
    }
    
    public void loadCrowdList()
    {
        // Offset and count are passed as strings here, unlike the int paging of the other
        // requests.
        FinanceRequestManager.getInstance().getCrowdList("0", "4", new CrowdListListener(this), new CrowdListErrorListener(this));
        
    }
    
    /**
     * Builds chartValues from dailyInterestList; e.g. three entries whose amounts parse to 150,
     * 200 and 50 give incomeValues [0.5, 2.0, 1.5, 0, 0] and chartValues [0, 0, 1.5, 2.0, 0.5].
     */
    public void computeDailyIncome()
    {
        if (dailyInterestList != null)
        {
            incomeValues.clear();
            if(dailyInterestList.size() > 0)
            {
                // Walking from the end stores the list's last entry first; the later reversal
                // restores the original order.
                for(int i = dailyInterestList.size() - 1; i >= 0; i--)
                {
                    // The value from MoneyUtils.parseAmount is divided by 100.0 before it is
                    // plotted.
                    incomeValues.add(MoneyUtils.parseAmount(dailyInterestList.get(i).total_income_amount) / 100.0);
                }
            }
            
            int len = incomeValues.size() == 0 ? 0 : incomeValues.size();
            // Pads only when there are fewer than chartDisplayNumber entries; longer lists keep
            // every entry.
            for(int i = len; i < chartDisplayNumber; i++)
            {
                incomeValues.add(0d);
            }
            
            chartValues.clear();
            // Reversing puts the zero padding in front, so real values end up at the right-hand
            // side of the chart.
            for(int i = incomeValues.size() - 1; i >= 0; i--)
            {
                chartValues.add(incomeValues.get(i));
            }
            
            
        }
        else if( !FinanceApplication.mHasGetLicaiDailyInterest)
        {
            // Placeholder used when no interest list exists and the flag is false: five points
            // alternating between the chart's fixed bounds 0 and 1.
            chartValues.clear();
            chartValues.add(0d);
            chartValues.add(1d);
            chartValues.add(0d);
            chartValues.add(1d);
            chartValues.add(0d);
        }
    }
    
    /**
     * Configures the chart with fixed pixel margins and a 0.45 height ratio and draws the shared
     * line; drawMyFinanceChart uses dimension resources instead.
     */
    private void drawMa25Chart()
    {
        if(interestChart != null)
        {
            interestChart.setVisibility(View.VISIBLE);
            ma25Line.setTitle("MA25");
            ma25Line.setLineColor(Color.WHITE);
            ma25Line.setLineData(chartValues);
            chartLines.add(ma25Line);
            List<String> labels = new ArrayList<String>();
            labels.add("");
            labels.add("");
            labels.add("");
            labels.add("");
            List<String> noteLabels = new ArrayList<String>();
            interestChart.setDisplayXAxis(false);
            interestChart.setDisplayYAxis(false);
            interestChart.setDisplayLatitude(false);
            interestChart.setDisplayLongitude(false);
            interestChart.setDisplayAxisXTitle(false);
            interestChart.setShowAllPoints(true);
            interestChart.setRecFTextDynamic(false);
            interestChart.setDisplayTitleText(false);
            interestChart.setDisplayCrossCircleOnTouch(false);
            interestChart.setShowTrapezoid(false);
            interestChart.setTitleRatioInWholeChart(0);
            interestChart.setHeightRatioInWholeChart(0.45);
            interestChart.setHeightRatioInWholeChartForEnlargeGap(0.7);
            interestChart.setAxisMarginTop(getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
            interestChart.setAxisMarginRight(10);
            interestChart.setAxisMarginBottom(getResources().getDimensionPixelSize(R.dimen.dimen_15dp));
            interestChart.setAxisMarginLeft(10);
            interestChart.setLineWidth(3);
            interestChart.setRatioForChange(0.6);
            interestChart.setPeriodToShowXTitle(1);
            interestChart.setPointOutRadius(10);
            interestChart.setPointInnerRadius(7);
            interestChart.setPointOutColor(Color.WHITE);
            interestChart.setPointInnerColor(Color.RED);
            interestChart.setDisplayCrossXOnTouch(false);
            // The scale is fixed at 0 to 1, which the placeholder values fill exactly.
            interestChart.setMaxValue(1);
            interestChart.setMinValue(0);
            interestChart.setDisplayNumber(chartDisplayNumber);
            interestChart.setLinesData(chartLines);
            interestChart.invalidate();
        }
    }
    
    /**
     * Same line and point styling as drawMa25Chart, but with sizes from dimension resources, a
     * note text from strings, and the chart taking 0.6 of the height.
     */
    private void drawMyFinanceChart()
    {
        if(interestChart != null)
        {
            interestChart.setVisibility(View.VISIBLE);
            ma25Line.setTitle("MA25");
            ma25Line.setLineColor(Color.WHITE);
            ma25Line.setLineData(chartValues);
            chartLines.add(ma25Line);
            List<String> labels = new ArrayList<String>();
            labels.add("");
            labels.add("");
            labels.add("");
            labels.add("");
            List<String> noteLabels = new ArrayList<String>();
            interestChart.setDisplayXAxis(false);
            interestChart.setDisplayYAxis(false);
            interestChart.setDisplayLatitude(false);
            interestChart.setDisplayLongitude(false);
            interestChart.setDisplayAxisXTitle(false);
            interestChart.setShowAllPoints(true);
            interestChart.setRecFTextDynamic(false);
            interestChart.setDisplayTitleText(true);
            interestChart.setDisplayCrossCircleOnTouch(false);
            interestChart.setShowTrapezoid(false);
            interestChart.setRecFTextNoteColor(Color.WHITE);
            interestChart.setRecFTextUnitSize(getResources().getDimensionPixelSize(R.dimen.my_finance_size));
            // This later call overrides the earlier setDisplayTitleText(true), so no title text is
            // drawn.
            interestChart.setDisplayTitleText(false);
            interestChart.setTitleRatioInWholeChart(0);
            interestChart.setHeightRatioInWholeChart(0.6);
            interestChart.setHeightRatioInWholeChartForEnlargeGap(1.0);
            interestChart.setRecFTextNoteContent(getResources().getString(R.string.licai_my_finance));
            interestChart.setAxisMarginTop(getResources().getDimension(R.dimen.licai_chart_margin_top));
            interestChart.setAxisMarginRight(0);
            interestChart.setAxisMarginBottom(getResources().getDimension(R.dimen.licai_chart_margin_buttom));
            interestChart.setAxisMarginLeft(0);
            interestChart.setLineWidth((int) getResources().getDimension(R.dimen.licai_chart_line_width));
            interestChart.setRatioForChange(1);
            interestChart.setPeriodToShowXTitle(1);
            interestChart.setPointOutRadius(getResources().getDimension(R.dimen.licai_chart_out_circle_width));
            interestChart.setPointInnerRadius((int) getResources().getDimension(R.dimen.licai_chart_inner_circle_width));
            interestChart.setPointOutColor(Color.WHITE);
            interestChart.setPointInnerColor(Color.RED);
            interestChart.setDisplayCrossXOnTouch(false);
            interestChart.setMaxValue(1);
            interestChart.setMinValue(0);
            interestChart.setDisplayNumber(chartDisplayNumber);
            interestChart.setLinesData(chartLines);
            interestChart.invalidate();
        }
    }
    
    private void onLoginComplete()
    {
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("swind", "for result in main fragement");
        // 97 is the request code requestLogin passes to the login call; the panels are hidden only
        // when the user is now logged in.
        if(requestCode == 97 && loginManager.isLogin())
        {
            logInLayout.setVisibility(View.GONE);
            unlogBankView.setVisibility(View.GONE);
            onLoginComplete();
        }
        
    }
    
    private void requestLogin()
    {
        // Both the login manager and an attached activity are required; otherwise the request is
        // silently dropped.
        if(loginManager != null && getActivity() != null)
        {
            
            // The login call is given this fragment. If the shared instance was cleared, a new
            // one is created here.
            if(instance == null)
            {
                instance = getInstance();
            }
            // The result comes back through LoginCallback to onLoginSuccess or onLoginFail, and
            // through onActivityResult with code 97.
            loginManager.login(new LoginCallback(this), getActivity(), this, 97);
        }
        
    }
    
    /**
     * Assumes onCreateView has already run, since it touches the panel views without null checks.
     */
    private void refreshLoginState()
    {
        if(loginManager == null)
        {
            loginManager = UserManager.getInstance(FinanceApplication.getAppContext());
        }
        if(loginManager.isLogin())
        {
            logInLayout.setVisibility(View.GONE);
            unlogBankView.setVisibility(View.GONE);
            totalStatusLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            logInLayout.setVisibility(View.VISIBLE);
            unlogBankView.setVisibility(View.VISIBLE);
            totalStatusLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Stored here so the progress dialog has an owner.
        activity = getActivity();
    }
    
    /**
     * The parameter shadows the field; callers pass the accumulated productList.
     */
    private void updateProductIds(List<AllProduct.ProductInfo> productList)
    {
        // Clearing first means the static id list always mirrors exactly the list passed in.
        productItemIds.clear();
        for(AllProduct.ProductInfo productInfo : productList)
        {
            productItemIds.add(productInfo.item_id);
        }
    }
    
    private void updateAdapter(List<ProductItem> crowdProductList)
    {
        licaiAdapter.updateImages(crowdProductList);
    }
    
    /**
     * Holds one thumbnail item per product id; despite the name, its contents go to the licai
     * adapter.
     */
    public List<ProductItem>         crowdProducts   = new ArrayList<ProductItem>();
    
    /**
     * Names have the form id + ".jpg"; entries are added per received image and are never removed
     * in this class.
     */
    private Set<String> cachedImageNames = new HashSet<String>();
    private void loadCrowdImages()
    {
        for(String productId : productItemIds)
        {
            // 已缓存的图片只在满足条件时重新下载
            if(!MoneyUtils.isWifiConnected(getActivity()) && cachedImageNames.size() != 0
                    && cachedImageNames.contains(productId.toString() + ".jpg"))
            {
                continue;
            }
            // One request per id through the shared image loader; each reply reaches
            // onProductImage through a ProductImageListener carrying that id.
            CmsManager.getInstance().getImageLoader()
                    .get("http://finance.example/content/resource/mobile/p_img/thumb_" + productId + ".jpg",
                            new ProductImageListener(this, productId));
        }
    }
}
