/*
 * Shows the product list screen: cached products and rates are loaded into the adapter at
 * creation, then fresh data is requested on resume, on retry and on pull-to-refresh. Product ids,
 * product details and rates live in static lists shared across instances and with other classes,
 * and a static flag decides whether onResume still has to request everything. Listener and handler
 * objects are built with this activity, and the static ...Of and get... helpers give classes
 * outside it access to its private request methods, views and state. Thumbnails are read from the
 * bitmap cache by product id and merged into productItems before the adapter is refreshed.
 */
package com.baidu.finance.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.model.AllProduct.ProductInfo;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.model.ProductRateQuery.RateInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CacheManager;
import unnamed.MoneyUtils;
import unnamed.DataLoader;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.LatestProductsErrorListener;
import unnamed.LatestProductsSuccessListener;
import unnamed.FinanceRequestManager;
import unnamed.NextPageErrorListener;
import unnamed.NextPageSuccessListener;
import unnamed.ProductItem;
import unnamed.ProductItemClickListener;
import unnamed.ProductListAdapter;
import unnamed.ProductListHandler;
import unnamed.ProductListRefreshListener;
import unnamed.ProductsErrorListener;
import unnamed.ProductsSuccessListener;
import unnamed.PullRefreshListener;
import unnamed.RetryClickListener;
import unnamed.StatEventIds;
import unnamed.ThumbnailLoadListener;

public class ProductList extends BaseActivity implements RetryClickListener.Host {
    /**
     * Ids in display order, rebuilt by saveItemIds; being static, they outlive the activity and
     * are walked by loadThumbnails and buildProductItems.
     */
    public static List<String> itemIds = new ArrayList<String>();
    public static List<RateInfo> rateInfos = new ArrayList<RateInfo>();
    public static List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
    /**
     * Static, so it survives the activity; onResume only starts the full product and rate requests
     * while it is false, and it changes only through setDataLoaded.
     */
    private static boolean dataLoaded = false;
    private TextView titleView;
    private ListView listView;
    private View emptyView = null;
    private PullDownListView pullDownView = null;
    private PullRefreshListener refreshListener = new ProductListRefreshListener(this);
    private ProductListAdapter adapter;
    private Dialog loadingDialog;
    private final int timeoutMillis = 30000;
    private DataLoader dataLoader;
    private Context activityContext;
    private View exceptionLayout;
    private View entityLayout;
    /**
     * True only when both products and rates came from the cache; it keeps the loading dialog
     * hidden and keeps the list visible while offline.
     */
    private boolean dataReady;

    public List<ProductItem> productItems = new ArrayList<ProductItem>();
    private Set<String> cachedThumbNames = new HashSet<String>();
    private Handler handler = new ProductListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_productlist_layout);
        activityContext = this;
        titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(R.string.tab_title_product_list);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.query_product_info), null, false);
        dataLoader = new DataLoader(this);
        dataLoader.setEnabled(true);
        // Must run before loadCachedData, which feeds the adapter created here; with null the
        // adapter starts without products.
        setupListView(null);
        exceptionLayout = findViewById(R.id.product_list_exception_layout);
        Button tryAgain = (Button) exceptionLayout.findViewById(R.id.try_again_btn);
        tryAgain.setText(R.string.network_try_again);
        tryAgain.setOnClickListener(new RetryClickListener(this));
        entityLayout = findViewById(R.id.product_list_entity_layout);
        loadCachedData();
        // The error layout with its retry button replaces the list only when the cache lacked
        // products or rates and there is no network; with an incomplete cache but a connection,
        // the list shows while requests run.
        if (!dataReady && !MoneyUtils.isNetworkAvailable(activityContext)) {
            exceptionLayout.setVisibility(View.VISIBLE);
            entityLayout.setVisibility(View.GONE);
        } else {
            exceptionLayout.setVisibility(View.GONE);
            entityLayout.setVisibility(View.VISIBLE);
        }
        // Uses the itemIds just filled by loadCachedData, or the ones left in the static list when
        // the cache had no products.
        buildProductItems();
    }

    private void loadCachedData() {
        boolean productLoaded = false;
        boolean rateLoaded = false;
        AllProduct allProductInfo = (AllProduct) CacheManager.readObject(AllProduct.class);
        ProductRateQuery productRateInfos = (ProductRateQuery) CacheManager.readObject(ProductRateQuery.class);
        // The cached products count only with ret 0 and a non-empty ret_info; otherwise
        // productLoaded stays false and the adapter is not updated.
        if (allProductInfo != null && allProductInfo.ret == 0 && allProductInfo.ret_info != null
                && allProductInfo.ret_info.size() > 0) {
            productLoaded = true;
            List<ProductInfo> products = new ArrayList<ProductInfo>();
            if (allProductInfo.ret_info.size() != 0) {
                // Products still on sale come first, sold-out ones after them.
                for (ProductInfo product : allProductInfo.ret_info) {
                    if (product.sold_out_flag == null
                            || (product.sold_out_flag != null && product.sold_out_flag.equalsIgnoreCase("0"))) {
                        products.add(product);
                    }
                }
                // A product whose flag is neither null, "0" nor "1", say "2", matches neither pass
                // and is left out of products, itemIds and the adapter.
                for (ProductInfo product : allProductInfo.ret_info) {
                    if (product.sold_out_flag != null
                            && product.sold_out_flag.equalsIgnoreCase("1")) {
                        products.add(product);
                    }
                }
            }
            saveItemIds(products);
            saveProductInfos(products);
            adapter.updateProducts(products, null);
        }
        if (productRateInfos != null && productRateInfos.ret == 0
                && productRateInfos.ret_info != null && productRateInfos.ret_info.size() > 0) {
            rateLoaded = true;
            saveRateInfos(productRateInfos.ret_info);
            adapter.updateProducts(null, productRateInfos.ret_info);
        }
        // Example: products cached but rates missing gives true && false, so dataReady is false
        // and requestProducts will show the loading dialog.
        dataReady = productLoaded && rateLoaded;
    }

    private void requestProducts() {
        if (!dataReady) {
            // With a complete cache the list stays in view and the refresh happens without the
            // dialog.
            loadingDialog.show();
        }
        int start = 0;
        // One request for up to 100 products from index 0; the result goes to the listeners built
        // with this activity.
        int count = 100;
        FinanceRequestManager.getInstance().getProducts(start, count, new ProductsSuccessListener(this), new ProductsErrorListener(this));
    }

    private void setupListView(List<ProductInfo> products) {
        pullDownView = (PullDownListView) findViewById(R.id.pull_up_view);
        pullDownView.setOnRefreshListener(refreshListener);
        listView = (ListView) findViewById(android.R.id.list);
        // The adapter gets the application context, not the activity.
        adapter = new ProductListAdapter(this.getApplicationContext(), products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProductItemClickListener(this));
        pullDownView.setVisibility(View.VISIBLE);
    }

    private void requestNextPage() {
        // Always asks for the rate list from index 0 with count 10, not a following page.
        FinanceRequestManager.getInstance().requestRateList(0, 10, new NextPageSuccessListener(this), new NextPageErrorListener(this));
    }

    private void saveItemIds(List<ProductInfo> products) {
        // Cleared first so ids never pile up over repeated loads; every instance sees the new
        // contents.
        itemIds.clear();
        for (ProductInfo product : products) {
            itemIds.add(product.item_id);
        }
    }

    private void saveProductInfos(List<ProductInfo> products) {
        productInfos.clear();
        productInfos.addAll(products);
    }

    /**
     * Public and static so classes outside the activity can store rates without holding an
     * instance.
     */
    public static void saveRateInfos(List<RateInfo> infos) {
        rateInfos.clear();
        rateInfos.addAll(infos);
    }

    private void requestLatestProducts() {
        // Records a refresh event with the statistics service before the requests go out.
        StatService.onEvent(this, StatEventIds.PRODUCT_LIST_REFRESH, "eventLabel", 1);
        int start = 0;
        // A refresh asks for only the first five products, then the rates.
        int count = 5;
        FinanceRequestManager.getInstance().getProducts(start, count, new LatestProductsSuccessListener(this), new LatestProductsErrorListener(this));
        requestNextPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once something sets the static flag to true, later resumes skip both requests.
        if (!dataLoaded) {
            requestProducts();
            requestNextPage();
        }
        // Paired with the onPause call so the statistics service can track time on this page.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void showProductItems(List<ProductItem> products) {
        adapter.updateImages(products);
    }

    private void loadThumbnails() {
        for (String item : itemIds) {
            // A thumbnail already cached is only downloaded again when the check below allows it.
            boolean cacheExists = !MoneyUtils.isWifiConnected(this) && cachedThumbNames.size() != 0
                    && cachedThumbNames.contains(item.toString() + ".jpg");
            if (!cacheExists) {
                // Each fetch reports to a listener that is given this activity and the item id.
                CmsManager.getInstance()
                        .getImageLoader()
                        .get("http://products.example/content/resource/mobile/p_img/thumb_" + item + ".jpg",
                                new ThumbnailLoadListener(this, item));
            }
        }
    }

    private void buildProductItems() {
        for (String item : itemIds) {
            String filename = "thumb_" + item + ".jpg";
            // A null bitmap means nothing is cached under that name, so the id gets no item.
            Bitmap bitmap = CacheManager.readBitmap(filename);
            if (bitmap != null) {
                ProductItem productItem = new ProductItem(this);
                productItem.itemId = item;
                productItem.thumbnail = bitmap;
                // Drops an earlier item with the same id, ignoring case, so each id appears once
                // and the replacement moves to the end; the break right after remove stops the
                // loop before the iterator can throw ConcurrentModificationException.
                for (ProductItem existingItem : productItems) {
                    if (existingItem.itemId != null && existingItem.itemId.equalsIgnoreCase(item)) {
                        productItems.remove(existingItem);
                        break;
                    }
                }
                productItems.add(productItem);
            }
        }
        // The whole list is pushed to the adapter even when no bitmap was found.
        showProductItems(productItems);
    }

    public static void setDataLoaded(boolean value) {
        dataLoaded = value;
    }

    /**
     * Static pass-throughs so classes outside the activity can call its private methods; the raw
     * List parameters are accepted unchecked.
     */
    public static void saveItemIdsOf(ProductList productListActivity, List infos) {
        productListActivity.saveItemIds(infos);
    }

    public static void requestNextPageOf(ProductList productListActivity) {
        productListActivity.requestNextPage();
    }

    public static void saveProductInfosOf(ProductList productListActivity, List infos) {
        productListActivity.saveProductInfos(infos);
    }

    public static void requestProductsOf(ProductList productListActivity) {
        productListActivity.requestProducts();
    }

    public static void requestLatestProductsOf(ProductList productListActivity) {
        productListActivity.requestLatestProducts();
    }

    public static void loadThumbnailsOf(ProductList productListActivity) {
        productListActivity.loadThumbnails();
    }

    public static void showProductItemsOf(ProductList productListActivity,
                                          List<ProductItem> items) {
        productListActivity.showProductItems(items);
    }

    /**
     * Getters through which listeners and the handler reach private views and state.
     */
    public static DataLoader getDataLoader(ProductList activity) {
        return activity.dataLoader;
    }

    public static View getExceptionLayout(ProductList activity) {
        return activity.exceptionLayout;
    }

    public static View getEntityLayout(ProductList activity) {
        return activity.entityLayout;
    }

    public static boolean isDataReady(ProductList activity) {
        return activity.dataReady;
    }

    public static Handler getHandler(ProductList productList) {
        return productList.handler;
    }

    public static View getEmptyView(ProductList productList) {
        return productList.emptyView;
    }

    public static PullDownListView getPullDownView(ProductList productList) {
        return productList.pullDownView;
    }

    public static ProductListAdapter getAdapter(ProductList productList) {
        return productList.adapter;
    }

    public static Dialog getLoadingDialog(ProductList productList) {
        return productList.loadingDialog;
    }

    /**
     * Asks for the products and their rates again.
     */
    @Override
    public void onRetryClick() {
        requestProducts();
        requestNextPage();
    }
}
