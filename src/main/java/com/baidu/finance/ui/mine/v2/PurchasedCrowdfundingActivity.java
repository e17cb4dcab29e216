/*
 * Lists the user's purchased crowdfunding projects five per page, with a footer row to load more.
 * onCreate builds the views and requests page 0. Replies arrive through listener objects, and
 * static access methods expose the private fields and methods to code outside the class.
 * projectList is the shared state: null means nothing has loaded yet. That decides whether the
 * progress dialog appears, whether an empty reply shows the blank layout, and whether a failure
 * shows the exception layout. Item taps open a project's trades, and an OK result from request 101
 * reloads page 0.
 */
package com.baidu.finance.ui.mine.v2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransDetail;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.ConsumeFinanceService;
import unnamed.FooterClickListener;
import unnamed.ItemClickListener;
import unnamed.PurchasedDataListener;
import unnamed.PurchasedProjectAdapter;
import unnamed.QueryErrorListener;
import unnamed.QuerySuccessListener;
import unnamed.RetryClickListener;
import unnamed.ScrollStateListener;

public class PurchasedCrowdfundingActivity extends BaseActivity implements RetryClickListener.Host,
        QueryErrorListener.Host, ItemClickListener.Host {

    static String TAG = "PurchasedCrowdfundingActivity";

    /**
     * Null until the first non-empty page. That page's list is then stored as is, not copied, and
     * later pages are appended to it with addAll.
     */
    private List<PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo> projectList = null;

    private Dialog progressDialog = null;
    private ListView listView = null;
    private PurchasedProjectAdapter adapter = null;

    private View footerView;
    private ImageView footerLoadingImg;
    private TextView footerText;

    private View blankLayout;
    private View contentLayout;

    private AnimationDrawable loadingAnim;
    /**
     * Created with the instance and kept for its whole life, so getDataListener always hands out
     * the same object.
     */
    private PurchasedDataListener dataListener = new PurchasedDataListener(
            this);

    public static TextView getFooterText(PurchasedCrowdfundingActivity activity) {
        return activity.footerText;
    }

    /**
     * Returns the value it stored, the way an assignment expression yields its value.
     */
    public static List setProjectList(PurchasedCrowdfundingActivity activity, List list) {
        activity.projectList = list;
        return list;
    }

    public static void accessLoadPage(PurchasedCrowdfundingActivity activity, int pageNum, int pageSize) {
        activity.loadPage(pageNum, pageSize);
    }

    public static void accessBindQuery(PurchasedCrowdfundingActivity activity,
            PurchasedConsumeFinanceAssetQuery query, int pageNum, int pageSize) {
        activity.bindQuery(query, pageNum, pageSize);
    }

    public static View getFooterView(PurchasedCrowdfundingActivity activity) {
        return activity.footerView;
    }

    public static ImageView getFooterLoadingImg(PurchasedCrowdfundingActivity activity) {
        return activity.footerLoadingImg;
    }

    public static AnimationDrawable getLoadingAnim(PurchasedCrowdfundingActivity activity) {
        return activity.loadingAnim;
    }

    public static List getProjectList(PurchasedCrowdfundingActivity activity) {
        return activity.projectList;
    }

    public static void accessHideProgress(PurchasedCrowdfundingActivity activity) {
        activity.hideProgress();
    }

    public static PurchasedDataListener getDataListener(PurchasedCrowdfundingActivity activity) {
        return activity.dataListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_crowdfunding_layout2);

        readIntentExtras();
        setupTitleBar();
        initViews();
        // Page 0 with size 5. The size matches the threshold of 5 hard-coded in isLastPage.
        loadPage(0, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with StatService.onPause below, so the analytics library sees each time the
        // screen becomes visible and each time it leaves.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPause(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
    }

    private void setupTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(R.string.my_crowdfunding_2);

        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new BackClickListener(this));
    }

    private void initViews() {
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.loading_tip), null, true);
        blankLayout = findViewById(R.id.blank_layout);
        // The blank layout's button and the exception layout's try-again button both get a
        // RetryClickListener built on this host.
        findViewById(R.id.blank_button).setOnClickListener(
                new RetryClickListener(this));

        contentLayout = findViewById(R.id.crowdfunding_content_layout);

        listView = (ListView) findViewById(R.id.purchased_crowdfunding_list);

        // Inflated without a parent, so it is attached to nothing until bindQuery adds it to the
        // ListView, which happens only when more pages may exist.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.licai_product_list_more_item, null);
        footerText = (TextView) footerView.findViewById(R.id.interest_more);
        footerLoadingImg = (ImageView) footerView
                .findViewById(R.id.licai_product_loading_img);
        // The cast requires the footer image's drawable to be an AnimationDrawable; any other
        // drawable throws a ClassCastException here.
        loadingAnim = (AnimationDrawable) footerLoadingImg.getDrawable();

        footerView.setOnClickListener(new FooterClickListener(this));

        // The adapter is created now but set on the ListView only in bindQuery, after a first page
        // arrives. There the footer is added before setAdapter, an order older Android versions
        // require.
        adapter = new PurchasedProjectAdapter(this);
        adapter.setItemClickListener(new ItemClickListener(this));
        adapter.setScrollListener(new ScrollStateListener(this));

        findViewById(R.id.exception_layout)
                .findViewById(R.id.exception_try_again)
                .setOnClickListener(new RetryClickListener(this));

    }

    /**
     * Treats a null reply, a null list and a zero-length list all as empty.
     */
    public static boolean isQueryEmpty(
            PurchasedConsumeFinanceAssetQuery query) {
        return query == null || query.my_project_info_list == null
                || query.my_project_info_list.size() == 0;
    }

    /**
     * A page shorter than 5 is the last. With 12 projects, pages of 5, 5 and 2 end on the third.
     * With 10, the second page of 5 is not counted as last here; the total-count check in
     * bindQuery removes the footer instead.
     */
    public static boolean isLastPage(PurchasedConsumeFinanceAssetQuery query) {
        return query == null
                || query.my_project_info_list == null
                || query.my_project_info_list.size() == 0
                || query.my_project_info_list.size() < 5;
    }

    private void bindQuery(PurchasedConsumeFinanceAssetQuery query,
            int pageNum, int pageSize) {

        ((TextView) findViewById(R.id.my_crowdfunding_header)).setText("我的项目 "
                + "共" + query.total_project_count + "项");

        // Once a reply is in, any footer spinner is stopped and its image hidden, whichever branch
        // follows.
        loadingAnim.stop();
        footerLoadingImg.setVisibility(View.GONE);

        // There are four cases: nothing loaded and empty reply gives the blank layout; nothing
        // loaded with items is the first page; loaded with an empty reply means no more; loaded
        // with items means the items are appended.
        if (projectList == null && isQueryEmpty(query)) { // show blank layout
            contentLayout.setVisibility(View.GONE);
            blankLayout.setVisibility(View.VISIBLE);
        } else {

            if (projectList == null && !isQueryEmpty(query)) { // first page
                // Keeps the reply's own list, so the next page's addAll grows that same list
                // object.
                projectList = query.my_project_info_list;
                if (!isLastPage(query)) {
                    footerText.setText(R.string.load_more_licai_products);
                    footerView.setEnabled(true);
                    // The footer-count checks stop the footer being added twice, or removed when
                    // it is not there.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                } else {
                    footerView.setEnabled(false);
                    footerText.setText(R.string.no_more_licai_products);
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                // Set only once; later pages reach the list through adapter.setData instead.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }
            } else if (projectList != null && isQueryEmpty(query)) { // last
                                                                     // page
                                                                     // empty
                footerView.setEnabled(false);
                footerText.setText(R.string.no_more_licai_products);
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } else { // next page
                projectList.addAll(query.my_project_info_list);
                if (!isLastPage(query)) {
                    footerText.setText(R.string.load_more_licai_products);
                    footerView.setEnabled(true);
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                } else {
                    footerView.setEnabled(false);
                    footerText.setText(R.string.no_more_licai_products);
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
            }
            // Overrides the page-size test. With total_project_count 10, the second page of 5 adds
            // the footer as not last, and this check then removes it because 10 >= 10.
            if (projectList.size() >= query.total_project_count) {
                footerView.setEnabled(false);
                footerText.setText(R.string.no_more_licai_products);
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            }
            blankLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // The adapter gets a copy, so later addAll calls on projectList do not change the
            // adapter's data until the next setData.
            List<PurchasedProjectInfo> tempList = new ArrayList<PurchasedProjectInfo>();
            tempList.addAll(projectList);

            // An empty list, possible only when projectList was set to an empty list elsewhere,
            // falls back to the blank layout.
            if (tempList.size() == 0) {
                contentLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.VISIBLE);
            } else
                adapter.setData(tempList);
        }

    }

    private void loadPage(int pageNum, int pageSize) {

        // The dialog is shown only for the first load; later pages use the footer row instead.
        if (projectList == null) {
            showProgress();
        }

        // Asynchronous. pageNum and pageSize are passed to the success listener so the reply is
        // handled with the page it was asked for.
        ConsumeFinanceService.getInstance().queryPurchasedProjects(
                pageNum,
                pageSize,
                new QuerySuccessListener(this, this, pageNum, pageSize),
                new QueryErrorListener(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 101:
            // Only RESULT_OK from request 101 reloads; any other result or request code leaves the
            // list as it is.
            if (resultCode == RESULT_OK) {
                loadPage(0, 5);
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it is not left attached to a window
        // that is going away.
        hideProgress();
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * Loads the first page again, after a failure or onto an empty list.
     */
    @Override
    public void onRetryClick() {
        // The exception layout is hidden before reloading; loadPage shows the progress dialog only
        // while projectList is null.
        findViewById(R.id.exception_layout).setVisibility(View.GONE);
        loadPage(0, 5);
    }

    /**
     * A failed page: nothing shown yet gives the retry layout; otherwise the footer can be tapped
     * again.
     */
    @Override
    public void onQueryError(VolleyError error) {
        hideProgress();
        loadingAnim.stop();
        footerLoadingImg.setVisibility(View.GONE);
        // The footer is reset to its enabled load-more state, so tapping it can ask for the page
        // again.
        footerText.setText(R.string.load_more_licai_products);
        footerView.setEnabled(true);
        if (projectList == null) {
            // Both content and blank layouts are hidden, so only the exception layout and its
            // try-again button remain.
            contentLayout.setVisibility(View.GONE);
            blankLayout.setVisibility(View.GONE);
            findViewById(R.id.exception_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A project opens its trades.
     */
    @Override
    public void onListItemClick(int position) {
        Intent intent = new Intent(this, ConsumeFinanceTransDetail.class);
        // position indexes projectList, whose order matches the copy the adapter was last given.
        // putExtra accepts the item because its type is Serializable or Parcelable.
        intent.putExtra("project_info", projectList.get(position));
        startActivity(intent);
    }

    private void showProgress() {
        // The isShowing checks make showProgress and hideProgress safe to call repeatedly, and
        // onDestroy relies on this.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
