/*
 * Shows a two-tab expandable list of interest records and transaction records for purchased
 * consume-finance projects, fetching each page from ConsumeFinanceService. onCreate reads the
 * starting tab and the project list from the launching Intent, builds one adapter per tab over
 * that list, creates the progress dialogs and binds the tab buttons. Restyling the tabs runs
 * loadInitialData, which expands the group and fetches the first page only when exactly one
 * project was passed. Listener objects are handed this activity, and the static accessors expose
 * its private lists, adapters, dialogs and expand-state lists to classes outside it. Detail rows
 * open per-record screens through showTransRecord and showInterestRecord.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery.ConsumeFinanceInterestDetailInfo;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConsumeFinanceService;
import unnamed.DetailChildClickListener;
import unnamed.DetailGroupClickListener;
import unnamed.InterestDetailAdapter;
import unnamed.InterestDetailErrorListener;
import unnamed.InterestDetailResponseListener;
import unnamed.InterestTabClickListener;
import unnamed.MoneyFormatter;
import unnamed.ProjectExpandState;
import unnamed.ProjectInterestDetails;
import unnamed.ProjectTransDetails;
import unnamed.TransDetailAdapter;
import unnamed.TransDetailErrorListener;
import unnamed.TransDetailResponseListener;
import unnamed.TransTabClickListener;

/**
 * Implements InterestDetailErrorListener.Host so that the interest error listener can report a
 * failed request back through onInterestDetailError.
 */
@SuppressLint("InflateParams")
public class ConsumeFinanceAllProjectInterestTransDetail extends BaseActivity implements InterestDetailErrorListener.Host {
    /**
     * Tab indices stored in currentPage: 0 selects the interest list and 1 selects the transaction
     * list.
     */
    private static final int INTEREST_PAGE = 0;
    private static final int TRANS_PAGE = 1;
    /**
     * Number of records asked for on each automatic first-page load.
     */
    private static final int DETAILS_PAGE_NUM = 5;

    private ExpandableListView expandableList;

    private TextView leftBtn;
    private TextView rightBtn;

    /**
     * Tab now shown. readIntent takes it from the Intent, and setCurrentPage can change it from
     * outside.
     */
    private int currentPage = 0;

    private InterestDetailAdapter interestAdapter;

    private TransDetailAdapter transAdapter;

    /**
     * Progress dialogs, one per tab. loadInterest and loadTrans show a dialog only if it is not
     * already showing.
     */
    private Dialog interestDialog;
    private Dialog transDialog;
    private FinanceDialog.Builder dialogBuilder;

    /**
     * 交易记录
     */
    private List<ProjectTransDetails> transList;

    /**
     * 利息详情记录
     */
    private List<ProjectInterestDetails> interestList;

    /**
     * 已购买项目列表
     */
    private List<PurchasedProjectInfo> purchasedProjects;

    /**
     * Expanded flags per project, one list for each tab. They are matched case-insensitively by
     * project code, and a project with no entry counts as collapsed.
     */
    private List<ProjectExpandState> interestExpandState;
    private List<ProjectExpandState> transExpandState;

    /**
     * All lists start empty so that lookups and size checks work before any data arrives.
     * readIntent replaces purchasedProjects with the Intent's list.
     */
    public ConsumeFinanceAllProjectInterestTransDetail() {
        transList = new ArrayList<ProjectTransDetails>();
        interestList = new ArrayList<ProjectInterestDetails>();
        purchasedProjects = new ArrayList<PurchasedProjectInfo>();
        interestExpandState = new ArrayList<ProjectExpandState>();
        transExpandState = new ArrayList<ProjectExpandState>();
    }

    /**
     * Static accessors follow. Each takes the activity explicitly and exposes one private field or
     * method to outside classes, such as the listeners built with this activity. setCurrentPage
     * returns the page it stored.
     */
    public static int setCurrentPage(ConsumeFinanceAllProjectInterestTransDetail detail, int page) {
        detail.currentPage = page;
        return page;
    }

    public static List getPurchasedProjects(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.purchasedProjects;
    }

    public static void requestTrans(ConsumeFinanceAllProjectInterestTransDetail detail, String productCode,
            int page, int pageNum, int refreshType) {
        detail.loadTrans(productCode, page, pageNum, refreshType);
    }

    public static boolean checkTransExpanded(ConsumeFinanceAllProjectInterestTransDetail detail, String productCode) {
        return detail.isTransExpanded(productCode);
    }

    public static int getCurrentPage(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.currentPage;
    }

    public static void refreshGroupOf(ConsumeFinanceAllProjectInterestTransDetail detail, int index) {
        detail.refreshGroup(index);
    }

    public static void requestInterest(ConsumeFinanceAllProjectInterestTransDetail detail, String productCode,
            int page, int pageNum, int refreshType) {
        detail.loadInterest(productCode, page, pageNum, refreshType);
    }

    public static boolean checkInterestExpanded(ConsumeFinanceAllProjectInterestTransDetail detail,
            String productCode) {
        return detail.isInterestExpanded(productCode);
    }

    public static ProjectInterestDetails lookupInterest(ConsumeFinanceAllProjectInterestTransDetail detail,
            String productCode) {
        return detail.findInterest(productCode);
    }

    public static List getTransList(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.transList;
    }

    public static ProjectTransDetails lookupTrans(ConsumeFinanceAllProjectInterestTransDetail detail,
            String productCode) {
        return detail.findTrans(productCode);
    }

    public static List getInterestList(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.interestList;
    }

    public static InterestDetailAdapter getInterestAdapter(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.interestAdapter;
    }

    public static ExpandableListView getExpandableList(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.expandableList;
    }

    public static void updateTabs(ConsumeFinanceAllProjectInterestTransDetail detail) {
        detail.updateTabStyles();
    }

    public static TransDetailAdapter getTransAdapter(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.transAdapter;
    }

    public static Dialog getInterestDialog(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.interestDialog;
    }

    public static List getInterestExpandState(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.interestExpandState;
    }

    public static FinanceDialog.Builder getDialogBuilder(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.dialogBuilder;
    }

    public static Dialog getTransDialog(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.transDialog;
    }

    public static List getTransExpandState(ConsumeFinanceAllProjectInterestTransDetail detail) {
        return detail.transExpandState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_consume_finance_purchased_interest_trans_details);

        // Must run before initViews, so that the adapters are built over the project list from the
        // Intent and not the empty list from the constructor.
        readIntent();

        initViews();
        bindBackButton();
        // Dialogs are created before bindTabs because bindTabs restyles the tabs, which can start
        // the first request and show its progress dialog.
        initDialogs();
        bindTabs();

        loadInitialData();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Defaults to the interest tab. The project list is null when the extra is absent, and
        // loadInitialData then treats it as nothing to load.
        currentPage = intent.getIntExtra("current_page", INTEREST_PAGE);
        purchasedProjects = intent.getParcelableArrayListExtra("purchased_product_list");
    }

    private void loadInitialData() {
        // Auto-loading happens only for a single project. For example, a list of 3 projects leaves
        // every group collapsed, and no request is sent here.
        if (purchasedProjects == null || purchasedProjects.size() != 1) {
            return;
        }

        // 默认展开
        if (null != expandableList) {
            // Group 0 is the only project, so it is opened by default.
            expandableList.expandGroup(0);
        }

        if (currentPage == INTEREST_PAGE) {
            // Fetches only while the current tab's list is still empty, so a tab that already
            // holds data is not fetched again. The request is for page 0 with DETAILS_PAGE_NUM
            // records and refresh type 0.
            if (interestList.size() == 0) {
                loadInterest(purchasedProjects.get(0).project_code, 0, DETAILS_PAGE_NUM, 0);
            }
        } else if (currentPage == TRANS_PAGE) {
            if (transList.size() == 0) {
                loadTrans(purchasedProjects.get(0).project_code, 0, DETAILS_PAGE_NUM, 0);
            }
        }
    }

    private void initViews() {
        expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        // Groups and child rows use the same line drawable as their divider.
        expandableList.setDivider(getResources().getDrawable(R.drawable.line));
        expandableList.setChildDivider(getResources().getDrawable(R.drawable.line));

        // Both adapters are built once over the same project list, and bindTabs decides which one
        // the list shows.
        interestAdapter = new InterestDetailAdapter(this, this, purchasedProjects, null);
        transAdapter = new TransDetailAdapter(this, this, purchasedProjects, null);

        // Both click listeners receive this activity rather than a plain callback.
        expandableList.setOnChildClickListener(new DetailChildClickListener(this));

        expandableList.setOnGroupClickListener(new DetailGroupClickListener(this));
    }


    private void bindTabs() {
        // Only the adapter for the current tab is attached. Any currentPage value other than 0 or
        // 1 leaves the list without an adapter.
        if (currentPage == INTEREST_PAGE) {
            expandableList.setAdapter(interestAdapter);
            interestAdapter.notifyDataSetChanged();
        } else if (currentPage == TRANS_PAGE) {
            expandableList.setAdapter(transAdapter);
            transAdapter.notifyDataSetChanged();
        }

        leftBtn = (TextView) findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(new InterestTabClickListener(this));

        rightBtn = (TextView) findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(new TransTabClickListener(this));

        // Applies the selected-tab styling, and that step also runs loadInitialData.
        updateTabStyles();
    }

    private void bindBackButton() {
        findViewById(R.id.interest_transaction_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }

                });
    }

    private void updateTabStyles() {
        // The focused tab gets its focus background and red text, while the other gets a selector
        // background and white text. An unknown page value falls into the interest styling through
        // default, and loadInitialData then loads nothing because it checks for 0 and 1
        // explicitly.
        switch (currentPage) {
            case INTEREST_PAGE:
            default:
                leftBtn.setText(getResources().getString(R.string.consume_finance_interest_details_tip));
                leftBtn.setBackgroundResource(R.drawable.btn_tab_left_focus);
                leftBtn.setTextColor(getResources().getColor(R.color.red));
                rightBtn.setText(getResources().getString(R.string.consume_finance_transaction_details_tip));
                rightBtn.setBackgroundResource(R.drawable.btn_tab_right_selector);
                rightBtn.setTextColor(getResources().getColor(R.color.white));
                loadInitialData();
                break;
            case TRANS_PAGE:
                leftBtn.setText(getResources().getString(R.string.consume_finance_interest_details_tip));
                leftBtn.setTextColor(getResources().getColor(R.color.white));
                leftBtn.setBackgroundResource(R.drawable.btn_tab_left_selector);
                rightBtn.setText(getResources().getString(R.string.consume_finance_transaction_details_tip));
                rightBtn.setTextColor(getResources().getColor(R.color.red));
                rightBtn.setBackgroundResource(R.drawable.btn_tab_right_focus);
                loadInitialData();
                break;
        }
    }

    /**
     * Collapsing and then re-expanding the group makes the list rebuild that group's child rows,
     * for example after new records arrive for it.
     */
    private void refreshGroup(int index) {
        expandableList.collapseGroup(index);
        expandableList.expandGroup(index);
    }


    private void initDialogs() {
        // Builds both progress dialogs up front. Only the load methods and the error callback show
        // or dismiss them.
        interestDialog = BaiduFinanceDialogUtils
                .getProgressDialog(this, getResources().getString(R.string.crowd_interest_detail_loading_msg),
                        null, true);

        transDialog = BaiduFinanceDialogUtils
                .getProgressDialog(this,getResources().getString(R.string.crowd_trans_detail_loading_msg),
                        null, true);

        dialogBuilder = new FinanceDialog.Builder(this);
    }

    private void loadInterest(final String productCode, final int page, final int page_num,
            final int refreshType) {
        // Shows the dialog only if it is not already up, so overlapping requests share one dialog.
        if (interestDialog != null && !interestDialog.isShowing()) {
            interestDialog.show();
        }
        // The response listener carries the page, project code and refresh type so the result can
        // be applied to the right project and page. The error listener carries only the page and
        // refresh type.
        ConsumeFinanceService.getInstance().queryInterestDetails(
                productCode, page, page_num,
                new InterestDetailResponseListener(this, page,
                        productCode, refreshType),
                new InterestDetailErrorListener(this, page,
                        refreshType));
    }

    private void loadTrans(final String productCode, final int page, final int page_num,
            final int refreshType) {
        if (transDialog != null && !transDialog.isShowing()) {
            transDialog.show();
        }
        ConsumeFinanceService.getInstance().queryTransDetails(
                productCode, page, page_num,
                new TransDetailResponseListener(this, page,
                        productCode, refreshType),
                new TransDetailErrorListener(this, page,
                        refreshType));
    }

    @Override
    public void onInterestDetailError(VolleyError error, int page, int refreshType) {
        interestDialog.dismiss();
        InterestDetailResponseListener.showFailure(this, getString(R.string.v2_cf_network_error_tip));
    }

    /**
     * Returns the first interest entry whose project code equals productCode ignoring case.
     * Entries with a null code are skipped, and the result is null when nothing matches, as with
     * an empty list.
     */
    private ProjectInterestDetails findInterest(String productCode) {
        ProjectInterestDetails existTrans = null;
        for (ProjectInterestDetails item : interestList) {
            if (item.projectCode != null &&  item.projectCode.equalsIgnoreCase(productCode)) {
                existTrans = item;
                break;
            }
        }

        return existTrans;
    }

    /**
     * Same lookup as findInterest, but over the transaction list.
     */
    private ProjectTransDetails findTrans(String productCode) {
        ProjectTransDetails existTrans = null;
        for (ProjectTransDetails item : transList) {
            if (item.projectCode != null && item.projectCode.equalsIgnoreCase(productCode)) {
                existTrans = item;
                break;
            }
        }

        return existTrans;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the stored flag for the first matching project, or false when the project has no
     * entry.
     */
    private boolean isInterestExpanded(String productCode) {
        for (ProjectExpandState item : interestExpandState) {
            if (item.projectCode != null && item.projectCode.equalsIgnoreCase(productCode)) {
                return item.expanded;
            }
        }
        return false;
    }

    private boolean isTransExpanded(String productCode) {
        for (ProjectExpandState item : transExpandState) {
            if (item.projectCode != null && item.projectCode.equalsIgnoreCase(productCode)) {
                return item.expanded;
            }
        }
        return false;
    }

    /**
     * Records without an order id are ignored. Otherwise the whole record is passed as the
     * transDetailInfo extra.
     */
    public void showTransRecord(ConsumeFinanceTransDetailInfo info){
        if (!TextUtils.isEmpty(info.order_id)) {
            Intent intent = new Intent();
            intent.setClass(ConsumeFinanceAllProjectInterestTransDetail.this, ConsumeFinanceTransactionRecordActivity.class);
            intent.putExtra("transDetailInfo", info);
            startActivity(intent);
        }
    }

    /**
     * The interestDetailInfo extra key is the one ConsumeFinanceInterestRecordActivity reads in
     * its readIntent.
     */
    public void showInterestRecord(ConsumeFinanceInterestDetailInfo info){
        if (!TextUtils.isEmpty(info.order_id)) {
            Intent intent = new Intent();
            intent.setClass(ConsumeFinanceAllProjectInterestTransDetail.this, ConsumeFinanceInterestRecordActivity.class);
            intent.putExtra("interestDetailInfo", info);
            startActivity(intent);
        }
    }

    /**
     * Builds "+", the formatted amount and the unit string. It then colors every character except
     * the last with money_color and the last one with unit_color. For a 9-character result,
     * indices 0 to 7 get money_color and index 8 gets unit_color, so only the final character of
     * the unit string takes the unit color.
     */
    public Spannable buildAmountText(String amountValue){
        StringBuilder amountText = new StringBuilder();
        amountText.append("+");
        amountText.append(MoneyFormatter.formatAmount(amountValue));
        amountText.append(getApplicationContext().getString(R.string.finance_unit));
        Spannable amount = new SpannableString(amountText.toString());
        amount.setSpan(
                new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.money_color)),
                0, amountText.toString().length()-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amount.setSpan(
                new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.unit_color)),
                amountText.toString().length()-1,
                amountText.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return amount;
    }

}
