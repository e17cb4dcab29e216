/*
 * Shows one product's rate history page by page: the item id and list type come from the starting
 * intent, then the list, footer and adapter are built and the first pageSize rates are requested.
 * Each request shows the loading dialog and hands its start index to the success and error
 * listeners. Paging state, meaning total pages, loaded count and current page, lives here but is
 * set and read only through the static helpers, which let classes outside the activity update the
 * list, footer and dialog.
 */
package com.baidu.finance.ui.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

import unnamed.BackClickListener;
import unnamed.DataLoader;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.FinanceRequestManager;
import unnamed.RateErrorListener;
import unnamed.RateItemClickListener;
import unnamed.RateListAdapter;
import unnamed.RateSuccessListener;

public class ProductRateList extends Activity {
    private RateListAdapter adapter;
    /**
     * Count used for the first request; public, so it can be changed from outside.
     */
    public int pageSize = 10;
    private final int requestTimeout = 1000;
    private DataLoader dataLoader;
    private String itemId;
    private int totalPages;
    private int loadedCount;
    private int currentPage;
    private ListView rateListView;
    private RelativeLayout moreFooter;
    private TextView moreButton;
    private Dialog loadingDialog;
    /**
     * 0, also the default when the extra is missing, selects the seven-day rates title; any other
     * value selects the other title.
     */
    private int listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_product_history_rates_layout);
        readIntent();
        setupViews();
        // Must come before requestRates, which shows the dialog only when it is not null; swapped,
        // the first request would run without a dialog.
        initLoading();
        // First page: pageSize rates starting at index 0.
        requestRates(itemId, 0, pageSize);
    }

    private void readIntent() {
        Intent intent = getIntent();
        itemId = intent.getStringExtra("item_id");
        listType = intent.getIntExtra("list_type", 0);
    }

    private void setupViews() {
        TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(listType == 0 ? getString(R.string.product_seven_days_rates)
                : getString(R.string.product_ten_thousands_rates));
        ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
        rateListView = (ListView) findViewById(R.id.product_history_rate_list);
        moreFooter = (RelativeLayout) View.inflate(this, R.layout.history_rate_list_more_item,
                null);
        // Added before setAdapter, which ListView requires on older platform versions, and hidden
        // until there is more to load.
        rateListView.addFooterView(moreFooter);
        moreFooter.setVisibility(View.GONE);
        moreButton = (TextView) findViewById(R.id.history_rate_more);
        adapter = new RateListAdapter(this);
        rateListView.setAdapter(adapter);
        rateListView.setOnItemClickListener(new RateItemClickListener(this));
    }

    private void requestRates(String itemId, int startIndex, int count) {
        // The isShowing check avoids showing the dialog again while an earlier request still has
        // it up.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        FinanceRequestManager.getInstance().requestRates(itemId, startIndex, count,
                new RateSuccessListener(this, startIndex), new RateErrorListener(this, startIndex));
    }

    private void initLoading() {
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getString(R.string.loading_tip), null, false);
        dataLoader = new DataLoader(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static accessors through which listeners and other classes read and set this activity's
     * private paging state and views.
     */
    public static String getItemId(ProductRateList activity) {
        return activity.itemId;
    }

    public static DataLoader getDataLoader(ProductRateList list) {
        return list.dataLoader;
    }

    public static void setCurrentPage(ProductRateList list, int value) {
        list.currentPage = value;
    }

    public static RateListAdapter getAdapter(ProductRateList list) {
        return list.adapter;
    }

    public static void requestRatesOf(ProductRateList activity, String itemId, int start, int count) {
        activity.requestRates(itemId, start, count);
    }

    public static void setTotalPages(ProductRateList list, int value) {
        list.totalPages = value;
    }

    public static int getTotalPages(ProductRateList list) {
        return list.totalPages;
    }

    public static void setLoadedCount(ProductRateList list, int value) {
        list.loadedCount = value;
    }

    public static Dialog getLoadingDialog(ProductRateList activity) {
        return activity.loadingDialog;
    }

    public static int getLoadedCount(ProductRateList list) {
        return list.loadedCount;
    }

    public static ListView getRateListView(ProductRateList list) {
        return list.rateListView;
    }

    public static RelativeLayout getMoreFooter(ProductRateList list) {
        return list.moreFooter;
    }

    public static TextView getMoreButton(ProductRateList list) {
        return list.moreButton;
    }

    public static int getCurrentPage(ProductRateList list) {
        return list.currentPage;
    }

    public static int getListType(ProductRateList list) {
        return list.listType;
    }

}
