/*
 * Shows the interest payouts (page 0) and transactions (page 1) of the purchased products passed
 * in the starting Intent, as one expandable list with one group per product. Each tab has its own
 * adapter over the same product list, and switching tabs swaps the list's adapter and restyles the
 * two tab buttons. Opening a product on a tab for the first time requests its first page through
 * FinanceRequestManager, with success and error listener objects that get this activity and reach
 * its private state through the static accessor methods. Each tab keeps its own open or closed
 * state per product in a list keyed by item id, compared ignoring case. onCreate must read the
 * extras before building the adapters, because the adapters are handed the product list reference
 * at construction.
 */
package com.baidu.finance.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.UserAssetQuery.PurchasedProduct;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChildClickListener;
import unnamed.ExpandState;
import unnamed.FinanceRequestManager;
import unnamed.GroupClickListener;
import unnamed.InterestAdapter;
import unnamed.InterestErrorListener;
import unnamed.InterestItem;
import unnamed.InterestSuccessListener;
import unnamed.LeftButtonClickListener;
import unnamed.RightButtonClickListener;
import unnamed.BackClickListener;
import unnamed.TransactionAdapter;
import unnamed.TransactionErrorListener;
import unnamed.TransactionItem;
import unnamed.TransactionSuccessListener;

/**
 * The Host interfaces let the group click listener and the two tab button listeners call back into
 * this activity.
 */
public class AccountInterestTransacDetail extends Activity implements GroupClickListener.Host,
        LeftButtonClickListener.Host, RightButtonClickListener.Host {

    // 当前页签：0 为利息明细，1 为交易明细
    private int currentPage = 0;

    /**
     * One list view serves both tabs; only its adapter changes.
     */
    private ExpandableListView expandableList;

    private TextView leftButton;
    private TextView rightButton;

    /**
     * One progress dialog per tab, so each kind of request shows its own loading message.
     */
    private Dialog interestDialog;
    private Dialog transactionDialog;

    /**
     * Not used in this class; handed out through getDialogBuilder.
     */
    private FinanceDialog.Builder dialogBuilder;

    // 左边折叠列表适配器
    private InterestAdapter interestAdapter;
    // 右边折叠列表适配器
    private TransactionAdapter transactionAdapter;

    // 用来保存交易数据
    private List<TransactionItem> transactionList = new ArrayList<TransactionItem>();
    // 用来保存利息发放数据
    private List<InterestItem> interestList = new ArrayList<InterestItem>();
    // 已购理财产品列表
    private List<PurchasedProduct> purchasedProducts = new ArrayList<PurchasedProduct>();

    // 记录折叠状态
    private List<ExpandState> interestExpandStates = new ArrayList<ExpandState>();
    /**
     * Kept apart from interestExpandStates so a product can be open on one tab and closed on the
     * other.
     */
    private List<ExpandState> transactionExpandStates =
            new ArrayList<ExpandState>();

    // Accessors used by the listener and adapter classes.
    public static int getCurrentPage(AccountInterestTransacDetail activity) {
        // These static accessors take the activity as an argument and return its fields directly,
        // so callers work on the live lists and dialogs rather than copies.
        return activity.currentPage;
    }

    @Override
    public void onLeftButtonClick() {
        // Page 0 is the interest tab, page 1 the transaction tab.
        showPage(0);
    }

    @Override
    public void onRightButtonClick() {
        showPage(1);
    }

    /**
     * Opens or closes a product's group; a product opened for the first time on this tab asks for
     * its first page.
     */
    @Override
    public boolean onGroupItemClick(int groupPosition) {
        // The group position is taken as an index into purchasedProducts, so groups must be in the
        // same order as that list.
        String itemId = purchasedProducts.get(groupPosition).item_id;
        if (expandableList.isGroupExpanded(groupPosition)) {
            expandableList.collapseGroup(groupPosition);
            setExpanded(itemId, false);
        } else {
            expandableList.expandGroup(groupPosition);
            setExpanded(itemId, true);
            // Any page other than 1 counts as the interest tab. A fetch starts only when the tab's
            // data list has no entry for this item id, asking for page 0 with a page size of 10
            // and passing the group position on to the listeners.
            if (currentPage == 1 && findTransactionItem(itemId) == null) {
                fetchTransactionDetails(itemId, "2013-10-28", 0, 10, groupPosition);
            } else if (currentPage != 1 && findInterestItem(itemId) == null) {
                fetchInterestDetails(itemId, "2013-10-28", 0, 10, groupPosition);
            }
        }
        // Returns true in both branches.
        return true;
    }

    /**
     * Shows the tab of the given page (0 interest, 1 transactions) with its adapter.
     */
    private void showPage(int page) {
        currentPage = page;
        // Switching the adapter this way rebuilds the list from the new adapter.
        expandableList.setAdapter(page == 1 ? transactionAdapter : interestAdapter);
        updateTabStyle();
    }

    /**
     * The returned list may be null when the starting Intent had no product list extra.
     */
    public static List<PurchasedProduct> getPurchasedProducts(AccountInterestTransacDetail activity) {
        return activity.purchasedProducts;
    }

    public static List<InterestItem> getInterestList(AccountInterestTransacDetail activity) {
        return activity.interestList;
    }

    public static List<TransactionItem> getTransactionList(AccountInterestTransacDetail activity) {
        return activity.transactionList;
    }

    /**
     * Lets the listener and adapter classes use the private lookups and fetches; the fetch
     * wrappers fill in the same from-date and page size of 10 that onGroupItemClick uses.
     */
    public static InterestItem callFindInterestItem(AccountInterestTransacDetail activity, String itemId) {
        return activity.findInterestItem(itemId);
    }

    public static TransactionItem callFindTransactionItem(AccountInterestTransacDetail activity, String itemId) {
        return activity.findTransactionItem(itemId);
    }

    public static void callFetchInterestDetails(AccountInterestTransacDetail activity, String itemId, int pageNo,
                                                int groupPosition) {
        activity.fetchInterestDetails(itemId, "2013-10-28", pageNo, 10, groupPosition);
    }

    public static void callFetchTransactionDetails(AccountInterestTransacDetail activity, String itemId, int pageNo,
                                                   int groupPosition) {
        activity.fetchTransactionDetails(itemId, "2013-10-28", pageNo, 10, groupPosition);
    }

    /**
     * Used from outside to redraw one group once its data has changed.
     */
    public static void callRefreshGroup(AccountInterestTransacDetail activity, int groupPosition) {
        activity.refreshGroup(groupPosition);
    }

    public static Dialog getInterestDialog(AccountInterestTransacDetail activity) {
        return activity.interestDialog;
    }

    public static Dialog getTransactionDialog(AccountInterestTransacDetail activity) {
        return activity.transactionDialog;
    }

    public static FinanceDialog.Builder getDialogBuilder(AccountInterestTransacDetail activity) {
        return activity.dialogBuilder;
    }

    /**
     * Records whether a product's group is open on the current tab.
     */
    private void setExpanded(String itemId, boolean expanded) {
        // The search is linear and updates the first entry whose id matches ignoring case. For
        // example, setExpanded("A", true) on an empty list appends an entry, and a later
        // setExpanded("a", false) updates that same entry instead of adding a second one.
        List<ExpandState> states = currentPage == 1 ? transactionExpandStates : interestExpandStates;
        for (ExpandState state : states) {
            if (state.itemId != null && state.itemId.equalsIgnoreCase(itemId)) {
                state.expanded = expanded;
                return;
            }
        }
        // Unknown ids are appended, so each id is kept in at most one entry per tab.
        states.add(new ExpandState(itemId, expanded));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_purchased_interest_transaction_details);

        // 初始化视图参数
        readIntentExtras();
        // Must run after readIntentExtras, because the adapters keep the product list reference
        // they are given here.
        initExpandableList();
        initBackButton();
        // Runs before initTabButtons, whose restyling can already start a fetch that shows one of
        // these dialogs.
        initDialogs();
        initTabButtons();
        loadInitialData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults to the interest tab when the extra is missing.
        currentPage = intent.getIntExtra("current_page", 0);
        // Replaces the initial empty list and may become null, which loadInitialData checks for.
        purchasedProducts =
                intent.getParcelableArrayListExtra("purchased_product_list");
    }

    /**
     * Acts only when there is exactly one product; with several, data loads only as groups are
     * opened.
     */
    private void loadInitialData() {
        // 只有一个理财产品时，展开它并加载当前页签尚未加载的数据
        if (purchasedProducts != null && purchasedProducts.size() == 1) {
            // Group 0 is the single product, so it is opened without a click.
            if (expandableList != null) {
                expandableList.expandGroup(0);
            }

            // Only pages 0 and 1 trigger a load here; any other value loads nothing.
            if (currentPage == 0) {
                // 初始页是利息页
                if (interestList.size() == 0) {
                    // The only product sits at group 0, so that is the group position handed to
                    // the listeners.
                    fetchInterestDetails(
                            purchasedProducts.get(0).item_id,
                            "2013-10-28", 0,
                            10, 0);
                }
            } else if (currentPage == 1) {
                // 初始页是交易历史页
                if (transactionList.size() == 0) {
                    fetchTransactionDetails(purchasedProducts.get(0).item_id,
                            "2013-10-28", 0,
                            10, 0);
                }
            }
        }
    }

    private void initExpandableList() {
        // Both dividers use the same line drawable.
        expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        // 设置分割线
        expandableList.setDivider(getResources().getDrawable(R.drawable.line));
        expandableList.setChildDivider(getResources().getDrawable(R.drawable.line));
        // 左边和右边的折叠列表适配器
        interestAdapter =
                new InterestAdapter(
                        AccountInterestTransacDetail.this,
                        AccountInterestTransacDetail.this, purchasedProducts,
                        null);
        // Both adapters get the same product list, so each shows the same groups.
        transactionAdapter =
                new TransactionAdapter(
                        AccountInterestTransacDetail.this,
                        AccountInterestTransacDetail.this, purchasedProducts,
                        null);
        // Both click listeners hold this activity and route group clicks back to onGroupItemClick.
        expandableList
                .setOnChildClickListener(new ChildClickListener(
                        AccountInterestTransacDetail.this));
        expandableList
                .setOnGroupClickListener(new GroupClickListener(
                        AccountInterestTransacDetail.this));
    }

    private void initTabButtons() {
        // For any value other than 0 or 1, no adapter is set here.
        if (currentPage == 0) {
            // 利息明细
            expandableList.setAdapter(interestAdapter);
            interestAdapter.notifyDataSetChanged();
        } else if (currentPage == 1) {
            // 交易历史
            expandableList.setAdapter(transactionAdapter);
            transactionAdapter.notifyDataSetChanged();
        }

        // The buttons must be assigned before updateTabStyle runs, because it sets their text and
        // colours.
        leftButton = (TextView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new LeftButtonClickListener(
                AccountInterestTransacDetail.this));
        rightButton = (TextView) findViewById(R.id.right_btn);
        rightButton.setOnClickListener(new RightButtonClickListener(
                AccountInterestTransacDetail.this));

        updateTabStyle();
    }

    private void initBackButton() {
        findViewById(R.id.interest_transaction_back).setOnClickListener(
                new BackClickListener(AccountInterestTransacDetail.this));
    }

    private void updateTabStyle() {
        // The default branch covers page 0 and any value other than 1, so an unexpected page shows
        // the interest tab's styling. Each branch ends with loadInitialData, so switching tabs
        // with a single product loads that tab's first page if its list is still empty.
        switch (currentPage) {
            default:
                // 利息发放明细页签选中
                leftButton.setText(getResources().getString(
                        R.string.interest_details_tip));
                leftButton.setTextColor(getResources().getColor(R.color.red));
                leftButton.setBackgroundResource(R.drawable.btn_tab_left_focus);
                rightButton
                        .setText(getResources().getString(R.string.transaction_details_tip));
                rightButton
                        .setTextColor(getResources().getColor(R.color.white));
                rightButton
                        .setBackgroundResource(R.drawable.btn_tab_right_selector);

                loadInitialData();
                break;
            case 1:
                // 交易明细页签选中
                leftButton.setText(getResources().getString(
                        R.string.interest_details_tip));
                leftButton
                        .setBackgroundResource(R.drawable.btn_tab_left_selector);
                leftButton.setTextColor(getResources().getColor(R.color.white));
                rightButton
                        .setText(getResources().getString(R.string.transaction_details_tip));
                rightButton
                        .setBackgroundResource(R.drawable.btn_tab_right_focus);
                rightButton.setTextColor(getResources().getColor(R.color.red));

                loadInitialData();
                break;
        }
    }

    /**
     * Collapsing and then expanding the group makes the list fetch the group's children from the
     * adapter again.
     */
    private void refreshGroup(int groupPosition) {
        expandableList.collapseGroup(groupPosition);
        expandableList.expandGroup(groupPosition);
    }

    private void initDialogs() {
        interestDialog =
                BaiduFinanceDialogUtils.getProgressDialog(
                        AccountInterestTransacDetail.this, getResources()
                                .getString(R.string.interest_detail_loading_msg),
                        null, false);
        transactionDialog =
                BaiduFinanceDialogUtils.getProgressDialog(
                        AccountInterestTransacDetail.this, getResources()
                                .getString(R.string.transaction_detail_loading_msg),
                        null, false);
        dialogBuilder = new FinanceDialog.Builder(this);
    }

    private void fetchInterestDetails(String itemId, String fromDate,
                                      int pageNo, int pageSize, int groupPosition) {
        // The dialog is shown only if it is not already showing, so fetches that overlap share one
        // visible dialog.
        if (interestDialog != null && !interestDialog.isShowing()) {
            interestDialog.show();
        }
        // The success listener gets the item id, page number and group position; the error
        // listener gets only the page number and group position.
        FinanceRequestManager.getInstance().requestInterestDetails(
                itemId,
                fromDate,
                pageNo,
                pageSize,
                new InterestSuccessListener(AccountInterestTransacDetail.this,
                        itemId, pageNo, groupPosition),
                new InterestErrorListener(AccountInterestTransacDetail.this,
                        pageNo, groupPosition));
    }

    private void fetchTransactionDetails(String itemId, String fromDate,
                                         int pageNo, int pageSize, int groupPosition) {
        // Same check as for the interest dialog, but on the transaction tab's own dialog.
        if (transactionDialog != null && !transactionDialog.isShowing()) {
            transactionDialog.show();
        }

        FinanceRequestManager.getInstance().requestTransactionDetails(
                itemId,
                fromDate,
                pageNo,
                pageSize,
                new TransactionSuccessListener(
                        AccountInterestTransacDetail.this, itemId, pageNo,
                        groupPosition),
                new TransactionErrorListener(AccountInterestTransacDetail.this,
                        pageNo, groupPosition));
    }

    private InterestItem findInterestItem(String itemId) {
        for (InterestItem item : interestList) {
            // Entries with a null id are skipped, ids match ignoring case, and the first match
            // wins; null means nothing has loaded yet for that product on this tab.
            if (item.itemId != null && item.itemId.equalsIgnoreCase(itemId)) {
                return item;
            }
        }
        return null;
    }

    private TransactionItem findTransactionItem(String itemId) {
        for (TransactionItem item : transactionList) {
            if (item.itemId != null && item.itemId.equalsIgnoreCase(itemId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed before destruction so none stays attached to the window of
        // a destroyed activity.
        if (interestDialog != null && interestDialog.isShowing()) {
            interestDialog.dismiss();
        }
        if (transactionDialog != null && transactionDialog.isShowing()) {
            transactionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses the same case-insensitive lookup as setExpanded and returns false for an id that has no
     * entry.
     */
    private boolean isInterestExpanded(String itemId) {
        for (ExpandState state : interestExpandStates) {
            if (state.itemId != null && state.itemId.equalsIgnoreCase(itemId)) {
                return state.expanded;
            }
        }
        return false;
    }

    private boolean isTransactionExpanded(String itemId) {
        for (ExpandState state : transactionExpandStates) {
            if (state.itemId != null && state.itemId.equalsIgnoreCase(itemId)) {
                return state.expanded;
            }
        }
        return false;
    }
}
