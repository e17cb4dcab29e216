/*
 * Shows two switchable lists for one purchased product, an interest list and a transaction-record
 * list. Each list has its own adapter, page offset, running amount sum, total count, loading flag,
 * loading dialog and "load more" footer. productType picks the visible tab (1 for transactions,
 * anything else for interest). onCreate loads the first page of that tab, and the other tab loads
 * on its first selection. Requests go through FinanceRequestManager with listeners that capture
 * the page start. The static accessors that take an instance let code outside the class read and
 * update the private paging state, sums, totals and loading flags.
 */
package com.baidu.finance.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.FinanceRequestManager;
import unnamed.InterestBackClickListener;
import unnamed.LeftTabClickListener;
import unnamed.RightTabClickListener;
import unnamed.InterestItemClickListener;
import unnamed.TransactionItemClickListener;
import unnamed.InterestLoadSuccessListener;
import unnamed.InterestLoadErrorListener;
import unnamed.TransactionLoadSuccessListener;
import unnamed.TransactionLoadErrorListener;
import unnamed.InterestListAdapter;
import unnamed.TransactionListAdapter;

/**
 * 收益或申购详细页.
 */
public class InterestTransactionDetails extends Activity implements InterestBackClickListener.Host,
        LeftTabClickListener.Host, RightTabClickListener.Host, InterestItemClickListener.Host,
        TransactionItemClickListener.Host {

    // 类型判断
    private String productName;
    /**
     * 1 means the transaction tab and any other value the interest tab. It comes from the intent
     * and the tab clicks change it.
     */
    private int productType = 0;

    private Context activityContext;

    // 加载对话框等其它控件
    private Dialog interestLoadingDialog;
    private Dialog transactionLoadingDialog;
    private FinanceDialog.Builder dialogBuilder;
    /**
     * When a record is opened, the detail intent gets true only when this equals 3.
     */
    private int itemType; // item类型

    /**
     * Holds the loaded transaction records. The interest rows are tracked only by the interest
     * adapter, which is why onLeftTabClick checks adapter emptiness.
     */
    private List<TransDetail.retinfo.Transactiondetail> transactionRecords = new ArrayList<TransDetail.retinfo.Transactiondetail>();

    /**
     * Running totals, changed only through addInterestAmountSum and addTransactionAmountSum.
     */
    private long interestAmountSum = 0;
    private long transactionAmountSum = 0;

    // 分页控制
    private int interestStart = 0;//收益起始位置
    private final int pageSize = 1000;
    private long interestCountTotal = 0;
    private long transactionCountTotal = 0;
    private int transactionStart = 0;

    private String productId;
    /**
     * While set, footer taps and tab switches start no new request for that list. The footer
     * handlers set them before requesting; the setters are the only other way to change them.
     */
    private boolean interestLoading;
    private boolean transactionLoading;

    private RelativeLayout interestMoreFooter;
    private RelativeLayout transactionMoreFooter;
    private TextView interestMore;
    private TextView transactionMore;

    private TextView interestTabButton;
    private TextView transactionTabButton;
    private ListView interestList;
    private ListView transactionList;
    private ListAdapter interestAdapter;
    private ListAdapter transactionAdapter;

    @Override
    public void onInterestBackClick() {
        finish();
    }

    /**
     * The set methods return the value they assigned. The add methods return the new value, so
     * with interestStart at 10, addInterestStart(d, 10) returns 20.
     */
    public static int setProductType(InterestTransactionDetails details, int productType) {
        details.productType = productType;
        return productType;
    }

    public static long setInterestCountTotal(InterestTransactionDetails details, long total) {
        details.interestCountTotal = total;
        return total;
    }

    public static void doRefreshTabs(InterestTransactionDetails details) {
        details.refreshTabs();
    }

    public static void doRequestInterestPage(InterestTransactionDetails details, String id, String endTime, int start, int count) {
        details.requestInterestPage(id, endTime, start, count);
    }

    public static boolean setInterestLoading(InterestTransactionDetails details, boolean loading) {
        details.interestLoading = loading;
        return loading;
    }

    public static int addInterestStart(InterestTransactionDetails details, int delta) {
        return details.interestStart += delta;
    }

    public static long addInterestAmountSum(InterestTransactionDetails details, long delta) {
        return details.interestAmountSum += delta;
    }

    public static void doRequestTransactionPage(InterestTransactionDetails details, String id, String endTime, int start, int count) {
        details.requestTransactionPage(id, endTime, start, count);
    }

    public static boolean isInterestLoading(InterestTransactionDetails details) {
        return details.interestLoading;
    }

    public static boolean setTransactionLoading(InterestTransactionDetails details, boolean loading) {
        details.transactionLoading = loading;
        return loading;
    }

    public static int addTransactionStart(InterestTransactionDetails details, int delta) {
        return details.transactionStart += delta;
    }

    public static long setTransactionCountTotal(InterestTransactionDetails details, long total) {
        details.transactionCountTotal = total;
        return total;
    }

    public static void doLoadInterestFirstPage(InterestTransactionDetails details) {
        details.loadInterestFirstPage();
    }

    public static long addTransactionAmountSum(InterestTransactionDetails details, long delta) {
        return details.transactionAmountSum += delta;
    }

    public static boolean isTransactionLoading(InterestTransactionDetails details) {
        return details.transactionLoading;
    }

    public static void doLoadTransactionFirstPage(InterestTransactionDetails details) {
        details.loadTransactionFirstPage();
    }

    public static ListView getInterestList(InterestTransactionDetails details) {
        return details.interestList;
    }

    public static TextView getInterestMore(InterestTransactionDetails details) {
        return details.interestMore;
    }

    public static String getProductId(InterestTransactionDetails details) {
        return details.productId;
    }

    public static int getInterestStart(InterestTransactionDetails details) {
        return details.interestStart;
    }

    public static ListView getTransactionList(InterestTransactionDetails details) {
        return details.transactionList;
    }

    public static TextView getTransactionMore(InterestTransactionDetails details) {
        return details.transactionMore;
    }

    public static int getTransactionStart(InterestTransactionDetails details) {
        return details.transactionStart;
    }

    public static int getItemType(InterestTransactionDetails details) {
        return details.itemType;
    }

    public static List getTransactionRecords(InterestTransactionDetails details) {
        return details.transactionRecords;
    }

    public static String getProductName(InterestTransactionDetails details) {
        return details.productName;
    }

    public static Dialog getInterestLoadingDialog(InterestTransactionDetails details) {
        return details.interestLoadingDialog;
    }

    public static ListAdapter getInterestAdapter(InterestTransactionDetails details) {
        return details.interestAdapter;
    }

    public static long getInterestAmountSum(InterestTransactionDetails details) {
        return details.interestAmountSum;
    }

    public static long getInterestCountTotal(InterestTransactionDetails details) {
        return details.interestCountTotal;
    }

    public static RelativeLayout getInterestMoreFooter(InterestTransactionDetails details) {
        return details.interestMoreFooter;
    }

    public static FinanceDialog.Builder getDialogBuilder(InterestTransactionDetails details) {
        return details.dialogBuilder;
    }

    public static Dialog getTransactionLoadingDialog(InterestTransactionDetails details) {
        return details.transactionLoadingDialog;
    }

    public static ListAdapter getTransactionAdapter(InterestTransactionDetails details) {
        return details.transactionAdapter;
    }

    public static long getTransactionAmountSum(InterestTransactionDetails details) {
        return details.transactionAmountSum;
    }

    public static long getTransactionCountTotal(InterestTransactionDetails details) {
        return details.transactionCountTotal;
    }

    public static RelativeLayout getTransactionMoreFooter(InterestTransactionDetails details) {
        return details.transactionMoreFooter;
    }

    /**
     * createAdapters must run before initViews, which installs the adapters in the lists.
     * createDialogs runs before the first load, so the loading dialog exists to be shown. The tab
     * styling is applied in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_transaction_details);
        activityContext = this;
        readIntentExtras();
        createAdapters();
        initViews();
        createDialogs();

        if (productType == 1) {
            loadTransactionFirstPage();
        } else {
            loadInterestFirstPage();
        }
    }

    /**
     * 录入设定参数.
     */
    private void readIntentExtras() {
        // Requires an extras bundle. A missing int extra reads as 0, so a missing product type
        // opens the interest tab.
        Bundle bundle = getIntent().getExtras();
        productName = bundle.getString("purchased_product_name");
        productId = bundle.getString("purchased_product_id");
        itemType = bundle.getInt("product_item_type");
        productType = bundle.getInt("purchased_product_type");
    }

    @Override
    public void onLeftTabClick() {
        // Fetches the first page only when the interest list is empty and not loading, so going
        // back to a tab that already has data does not fetch again.
        InterestTransactionDetails.setProductType(this, 0);
        InterestTransactionDetails.doRefreshTabs(this);
        if (InterestTransactionDetails.getInterestAdapter(this).isEmpty()
                && !InterestTransactionDetails.isInterestLoading(this)) {
            InterestTransactionDetails.doLoadInterestFirstPage(this);
        }
    }

    @Override
    public void onRightTabClick() {
        // Same rule for the transaction tab, except that emptiness is checked on the record list
        // rather than the adapter.
        InterestTransactionDetails.setProductType(this, 1);
        InterestTransactionDetails.doRefreshTabs(this);
        if (InterestTransactionDetails.getTransactionRecords(this).isEmpty()
                && !InterestTransactionDetails.isTransactionLoading(this)) {
            InterestTransactionDetails.doLoadTransactionFirstPage(this);
        }
    }

    @Override
    public void onInterestItemClick(AdapterView<?> parent, View view, int position) {
        // Only a tap on the footer while idle does anything. It marks loading, changes the footer
        // text, and asks for 10 rows from the current offset.
        if (view == InterestTransactionDetails.getInterestMoreFooter(this)
                && !InterestTransactionDetails.isInterestLoading(this)) {
            InterestTransactionDetails.setInterestLoading(this, true);
            InterestTransactionDetails.getInterestMore(this).setText("正在加载");
            InterestTransactionDetails.doRequestInterestPage(this, InterestTransactionDetails.getProductId(this),
                    "2013-10-20", InterestTransactionDetails.getInterestStart(this), 10);
        }
    }

    @Override
    public void onTransactionItemClick(AdapterView<?> parent, View view, int position) {
        // The footer branch returns early, so the footer is never treated as a record row. Any
        // other row is cast to a transaction record and opened in a detail screen.
        if (view == InterestTransactionDetails.getTransactionMoreFooter(this)) {
            if (!InterestTransactionDetails.isTransactionLoading(this)) {
                InterestTransactionDetails.setTransactionLoading(this, true);
                InterestTransactionDetails.getTransactionMore(this).setText("正在加载");
                InterestTransactionDetails.doRequestTransactionPage(this, InterestTransactionDetails.getProductId(this),
                        "2013-10-20", InterestTransactionDetails.getTransactionStart(this), 10);
            }
            return;
        }
        TransDetail.retinfo.Transactiondetail record = (TransDetail.retinfo.Transactiondetail) parent.getItemAtPosition(position);
        startActivity(TransactionItemClickListener.recordIntent(this, InterestTransactionDetails.getProductName(this),
                InterestTransactionDetails.getProductId(this), InterestTransactionDetails.getItemType(this) == 3,
                record));
    }

    /**
     * 初始化Layout内部组件.
     */
    private void initViews() {

        // Each footer is added before setAdapter, which older Android versions require, and starts
        // hidden.
        View.OnClickListener backClickListener = new InterestBackClickListener(this);
        findViewById(R.id.interest_transaction_back).setOnClickListener(backClickListener);
        interestTabButton = (TextView) findViewById(R.id.left_btn);
        interestTabButton.setOnClickListener(new LeftTabClickListener(this));
        transactionTabButton = (TextView) findViewById(R.id.right_btn);
        transactionTabButton.setOnClickListener(new RightTabClickListener(this));
        interestList = (ListView) findViewById(R.id.interest_list);

        // 底部收益更多信息
        interestMoreFooter = (RelativeLayout) View.inflate(this, R.layout.interest_list_more_item, null);
        interestList.addFooterView(interestMoreFooter);
        interestMoreFooter.setVisibility(View.GONE);
        interestMore = (TextView) interestMoreFooter.findViewById(R.id.interest_more);

        interestList.setAdapter(interestAdapter);
        interestList.setOnItemClickListener(new InterestItemClickListener(this));

        transactionList = (ListView) findViewById(R.id.transaction_list);

        // 底部交易更多信息
        transactionMoreFooter = (RelativeLayout) View.inflate(this, R.layout.transac_list_more_item, null);
        // Added before setAdapter for the same reason as the interest footer.
        transactionList.addFooterView(transactionMoreFooter);
        transactionMoreFooter.setVisibility(View.GONE);
        transactionList.setAdapter(transactionAdapter);
        transactionMore = (TextView) transactionMoreFooter.findViewById(R.id.transac_more);

        transactionList.setOnItemClickListener(new TransactionItemClickListener(this));

    }

    /**
     * 初始化适配器.
     */
    private void createAdapters() {

        // 初始化收益窗口和交易记录窗口适配器
        interestAdapter = new InterestListAdapter(this);
        transactionAdapter = new TransactionListAdapter(this);

    }

    private void createDialogs() {
        // 初始化数据加载对话框
        interestLoadingDialog = BaiduFinanceDialogUtils.getProgressDialog(InterestTransactionDetails.this,
                getResources().getString(R.string.interest_detail_loading_msg), null, false);

        // The transaction dialog is separate from the interest one, so each tab shows its own
        // loading message.
        transactionLoadingDialog = BaiduFinanceDialogUtils.getProgressDialog(InterestTransactionDetails.this,
                getResources().getString(R.string.transaction_detail_loading_msg), null, false);

        // Not used in this class; other code reaches it through getDialogBuilder.
        dialogBuilder = new FinanceDialog.Builder(InterestTransactionDetails.this);
    }

    /**
     * 加载收益首页数据.
     */
    private void loadInterestFirstPage() {

        // Restarts at offset 0, fetches 10 rows, then shows the loading dialog once the request
        // has been sent.
        interestStart = 0;

        String searchEndTime = "2013-10-20";
        requestInterestPage(productId, searchEndTime, interestStart, 10);

        if (interestLoadingDialog != null) {
            interestLoadingDialog.show();
        }

    }

    /**
     * 加载交易首页数据.
     */
    private void loadTransactionFirstPage() {

        // Same first-page steps as the interest loader, applied to the transaction list.
        transactionStart = 0;

        String searchEndTime = "2013-10-20";
        requestTransactionPage(productId, searchEndTime, transactionStart, 10);

        if (transactionLoadingDialog != null) {
            transactionLoadingDialog.show();
        }
    }

    /**
     * 请求收益分页数据.
     *
     * @param id        查询id
     * @param endTime   查询截至时间
     * @param start     查询分页开始位置
     * @param count     查询分页长度
     */
    private void requestInterestPage(String id, String endTime, final int start, int count) {

        // The page start goes to both listeners, so each response can be matched to the page it
        // answers.
        FinanceRequestManager.getInstance().requestInterestDetails(id, endTime, start, count,
          new InterestLoadSuccessListener(this, start), new InterestLoadErrorListener(this, start));
    }

    /**
     * 请求交易分页数据.
     *
     * @param id        查询id
     * @param endTime   查询截至时间
     * @param start     查询分页开始位置
     * @param count     查询分页长度
     */
    private void requestTransactionPage(String id, String endTime, final int start, int count) {

        // The listeners get the start offset of the page they answer.
        FinanceRequestManager.getInstance().requestTransactionDetails(id, endTime, start, count,
          new TransactionLoadSuccessListener(this, start), new TransactionLoadErrorListener(this, start));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the visible list and
        // tab styles always match productType.
        refreshTabs();
        StatService.onResume(this);
    }

    /**
     * 按类型刷新窗口正反面.
     */
    private void refreshTabs() {
        // The chosen tab gets red text and a focus background, and the other gets white text and a
        // selector. The hidden list is INVISIBLE, not GONE, so it keeps its layout space.
        switch (productType) {
            case 1:
                interestList.setVisibility(View.INVISIBLE);
                transactionList.setVisibility(View.VISIBLE);
                interestTabButton.setText(getResources().getString(R.string.interest_details_tip));
                interestTabButton.setTextColor(getResources().getColor(R.color.white));
                interestTabButton.setBackgroundResource(R.drawable.btn_tab_left_selector);
                transactionTabButton.setText(getResources().getString(R.string.transaction_details_tip));
                transactionTabButton.setTextColor(getResources().getColor(R.color.red));
                transactionTabButton.setBackgroundResource(R.drawable.btn_tab_right_focus);
                break;
            default:
                transactionList.setVisibility(View.INVISIBLE);
                interestList.setVisibility(View.VISIBLE);
                interestTabButton.setText(getResources().getString(R.string.interest_details_tip));
                interestTabButton.setBackgroundResource(R.drawable.btn_tab_left_focus);
                interestTabButton.setTextColor(getResources().getColor(R.color.red));
                transactionTabButton.setText(getResources().getString(R.string.transaction_details_tip));
                transactionTabButton.setBackgroundResource(R.drawable.btn_tab_right_selector);
                transactionTabButton.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
