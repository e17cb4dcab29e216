/*
 * Shows a paged list of elements for one product code taken from the launching intent. `onCreate`
 * sets up the title bar and views, then asks `ConsumeFinanceService` for page 0 of 10 rows. The
 * success and error callback objects are built with this activity and reach its private state
 * through the static accessors to move the page number, fill the list and "more" footer, and hide
 * the progress dialog. A retry button reloads page 0 with the dialog shown. `showProgressOnLoad`
 * decides whether a load blocks with the progress dialog.
 */
package com.baidu.finance.product.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.model.CrowdFinancingYieldlInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.ConsumeFinanceService;
import unnamed.ElementItemClickListener;
import unnamed.ElementsAdapter;
import unnamed.ElementsAdapterListener;
import unnamed.PageErrorCallback;
import unnamed.PageSuccessCallback;
import unnamed.RetryClickListener;
import unnamed.StatEventIds;
import unnamed.TitleBackListener;

public class CrowdFundingProductElementsActivity extends BaseActivity implements RetryClickListener.Host {


    private ListView listView; // 列表视图
    private ElementsAdapter adapter; // 列表适配器
    private TextView countText; // 总数文本

    private ViewGroup titleLayout; // 列名称布局

    /**
     * Inflated with no parent, so it is not part of the layout by itself. Helpers get it through
     * `getMoreItemView`.
     */
    private View moreItemView; // 查看更多栏目
    private TextView moreText; // 查看更多的文字信息
    private ImageView moreLoadingImage; // 查看更多的loading图标

    /**
     * This class never adds to this list. Outside helpers reach it through `getElements`.
     */
    private List<CrowdFinancingYieldlInfo.ElementInfo> elements = new ArrayList<CrowdFinancingYieldlInfo.ElementInfo>(); // 元素列表

    private String productCode;

    /**
     * Starts at 0 to match the first request made in `onCreate`.
     */
    private int currentPage = 0; // 当前页码

    /**
     * True at start and again on retry, so those loads show the dialog. Helpers can turn it off
     * through `setShowProgressOnLoad`.
     */
    private boolean showProgressOnLoad = true; // 控制查询元素时进度条的显示

    private Toast toast; // 提示toast

    private Dialog progressDialog;

    /**
     * The static accessors let listener and callback classes read and change private state. Each
     * setter returns the value it stored.
     */
    public static int setCurrentPage(CrowdFundingProductElementsActivity activity, int currentPage) {
        activity.currentPage = currentPage;
        return currentPage;
    }

    public static ElementsAdapter getAdapter(CrowdFundingProductElementsActivity activity) {
        return activity.adapter;
    }

    /**
     * Lets outside helpers request further pages through the same path as the first load.
     */
    public static void loadPageFor(CrowdFundingProductElementsActivity activity, int page, int pageSize) {
        activity.loadPage(page, pageSize);
    }

    public static void showElementsFor(CrowdFundingProductElementsActivity activity, CrowdFinancingYieldlInfo info, List list) {
        activity.showElements(info, list);
    }

    public static boolean setShowProgressOnLoad(CrowdFundingProductElementsActivity activity, boolean showProgressOnLoad) {
        activity.showProgressOnLoad = showProgressOnLoad;
        return showProgressOnLoad;
    }

    public static ListView getListView(CrowdFundingProductElementsActivity activity) {
        return activity.listView;
    }

    public static List getElements(CrowdFundingProductElementsActivity activity) {
        return activity.elements;
    }

    public static TextView getMoreText(CrowdFundingProductElementsActivity activity) {
        return activity.moreText;
    }

    public static ImageView getMoreLoadingImage(CrowdFundingProductElementsActivity activity) {
        return activity.moreLoadingImage;
    }

    public static View getMoreItemView(CrowdFundingProductElementsActivity activity) {
        return activity.moreItemView;
    }

    public static void hideProgressFor(CrowdFundingProductElementsActivity activity) {
        activity.hideProgress();
    }

    public static int getCurrentPage(CrowdFundingProductElementsActivity activity) {
        return activity.currentPage;
    }

    /**
     * 启动此activity.
     *
     * @param activity activity
     */
    public static void start(Activity activity, String productCode) {
        // The key must match the one `readProductCode` reads.
        Intent i = new Intent(activity, CrowdFundingProductElementsActivity.class);
        i.putExtra("productCode", productCode);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_funding_product_elements_layout);
        // Must run before `loadPage`, whose query uses `productCode`. `initViews` must also run
        // first, since the dialog, adapter and list must exist before the callbacks use them.
        readProductCode();
        initTitleBar();
        initViews(this);
        loadPage(0, 10);
        // Paired with `unregister` in `onDestroy`.
        ActivityTracker.register(this);

        StatService.onEvent(this, StatEventIds.CROWD_FUNDING_ELEMENTS, "众筹用户专享", 1);
    }

    private void readProductCode() {
        Intent intent = getIntent();
        // Without an intent, `productCode` stays null and is sent as is.
        if (intent != null) {
            productCode = intent.getStringExtra("productCode");
        }
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.crowd_funding_product_elements_list);
        ImageView mBtnBack = (ImageView) findViewById(R.id.finance_title_left_btn);
        mBtnBack.setImageResource(R.drawable.back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new TitleBackListener(this));
    }

    /**
     * 初始化组件
     */
    private void initViews(Context mContext) {
        // 初始化进度条对话框
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.loading_tip), null, true);

        // 标题布局
        titleLayout = (ViewGroup) findViewById(R.id.cf_product_elements_title_layout);

        // 列表
        listView = (ListView) findViewById(R.id.cf_product_elements);

        // 元素列表计数文本
        countText = (TextView) findViewById(R.id.cf_product_elements_count);

        // 更多栏
        moreItemView = (RelativeLayout) View.inflate(mContext,
                R.layout.crowd_funding_list_more_item, null);

        // 加载更多的文字
        moreText = (TextView) moreItemView.findViewById(R.id.interest_more);

        // 加载更多时的缓冲进度条
        moreLoadingImage = (ImageView) moreItemView.findViewById(R.id.licai_product_loading_img);

        // 使用自定义Adapter，显示元素列表
        adapter = new ElementsAdapter(this);
        adapter.setListener(new ElementsAdapterListener(this));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ElementItemClickListener(this));

        // 加载失败时的重试按钮
        this.findViewById(R.id.exception_try_again).setOnClickListener(new RetryClickListener(this));
    }

    /**
     * The request is asynchronous. The dialog shown here is closed by the callbacks through
     * `hideProgressFor`. Page and pageSize are handed to the success callback so it knows which
     * page answered; for example, `onCreate` sends (0, 10).
     */
    private void loadPage(int page, int pageSize) {
        if (showProgressOnLoad) {
            showProgress();
        }

        ConsumeFinanceService.getInstance().queryElements(productCode, page, pageSize,
                new PageSuccessCallback(this, page, pageSize), new PageErrorCallback(this));
    }

    @Override
    public void onRetryClick() {
        // Hides the error panel before reloading. Forcing the flag on makes the retry show the
        // dialog even if helpers had turned it off.
        findViewById(R.id.exception_layout).setVisibility(View.GONE);
        showProgressOnLoad = true;
        loadPage(0, 10);
    }

    /**
     * 显示元素列表.
     *
     * @param info     元素的汇总信息
     * @param elements 元素列表
     */
    private void showElements(CrowdFinancingYieldlInfo info, List<CrowdFinancingYieldlInfo.ElementInfo> elements) {
        // The count text uses `info.total_counts` from the summary, not the list size. For
        // example, 10 rows received with total_counts 37 shows "共37项 ". On null or empty, only the
        // header and count are hidden, and the adapter keeps what it held.
        if (null != elements && elements.size() > 0) {
            titleLayout.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            countText.setText("共" + info.total_counts + "项 ");
            adapter.setElements(elements);
        } else {
            titleLayout.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        // The checks let this be called repeatedly without showing twice or dismissing a hidden
        // dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tests the event's key code rather than the `keyCode` argument. Cancelling first keeps a
        // pending toast from staying on screen after the page closes. Returning true consumes the
        // key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            cancelToast();
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String content) {
        // One toast is reused, so a new message replaces the text of the current one instead of
        // queueing another.
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before `super.onDestroy` so the dialog's window is not left attached to a
        // destroyed activity.
        hideProgress();
        super.onDestroy();
        ActivityTracker.unregister(this);
    }
}
