/*
 * Lists the user's saved funds in a pull-to-refresh list whose sections the presenter supplies
 * through setAdapters. Loading runs through MyFundsManager.refresh on create, on pull-down and on
 * retry; results arrive in the overridden onFundsModelLoaded and onFundsLoaded, which hand them to
 * the presenter. The activity passes itself to EventBus.a().a in onCreate and to EventBus.a().b in
 * onDestroy. Add and delete requests go through FundOperator, with a loading dialog during the
 * submit and a short success message after it.
 */
package com.baidu.finance.module.investment.myfunds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.module.investment.FundBaseActivity;
import com.baidu.finance.module.investment.fundsearch.InvestmentFundSearchActivity;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.baidu.finance.xmodel.MyFundsBean;
import com.baidu.finance.xmodel.MyFundsModel;

import gpt.Analytics;
import gpt.ExceptionLogger;
import gpt.FundOperator;
import gpt.LoadingDialog;
import gpt.MyFundsManager;
import gpt.MyFundsPresenter;
import gpt.R;
import gpt.ReportRequest;
import gpt.SpmParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(presenterClass = MyFundsPresenter.class)
@Router
public class MyFundsListActivity extends FundBaseActivity<MyFundsPresenter> {
    private TitleBar titleBar;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private FinanceLoadingView loadingView;
    private DelegateAdapter adapter;

    private FundOperator fundOperator;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfund_list);
        titleBar = (TitleBar) findViewById(R.id.myfund_titlebar);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.myfund_recyclerview);
        loadingView = (FinanceLoadingView) findViewById(R.id.myfund_loading);
        // The inner RecyclerView, not the refresh wrapper, receives the layout manager and adapter
        // in initRecyclerView.
        recyclerView = refreshView.getRefreshableView();
        initTitleBar();
        initLoadingView();
        initRecyclerView();
        // First load; the loading view shown in initLoadingView stays until hideLoading.
        MyFundsManager.refresh();

        fundOperator = new FundOperator(this);
        EventBus.a().a(this);
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImgClickListener((view) -> {
            // Errors while finishing are logged rather than thrown out of the click handler.
            try {
                finish();
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        });

        titleBar.setTitle("自选基金");
        titleBar.setRightImageResource(R.drawable.titlebar_search);
        titleBar.setRightImgVisibility(View.VISIBLE);
        titleBar.setRightImgClickListener(view -> {
            try {
                startActivity(new Intent(MyFundsListActivity.this, InvestmentFundSearchActivity.class));
                Analytics.onEvent(view.getContext(), new ReportRequest.Builder().setEventId("A_Invest_FundList_Search").setEventName("A_Invest_FundList_Search").setSpmParams(new SpmParams("8", 0, 1)).build());
            } catch (Exception e) {
            }
        });
    }

    private void initLoadingView() {
        loadingView.setOnClickRetryListener(() -> {
            // When logged out, retry first runs the login flow and refreshes only on success; a
            // failed login shows error state 1 again.
            if (!LoginManager.isLogin()) {
                LoginManager.login(MyFundsListActivity.this, new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        MyFundsManager.refresh();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        loadingView.showError(1);
                    }
                });
            } else {
                MyFundsManager.refresh();
            }
        });

        // The dialog is created here, so initLoadingView must run before showLoadingDialog,
        // hideLoading or showResultToast use it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingView.showLoading();
    }

    private void initRecyclerView() {
        // Only pull-down is enabled, which is why the pull-up callback below is empty.
        this.refreshView.setScrollLoadEnabled(false);
        this.refreshView.setPullRefreshEnabled(true);
        refreshView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                MyFundsManager.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces every section: clears the adapter, adds the given list in order, then reports a
     * full data change.
     */
    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        adapter.clear();
        adapter.addAdapters(adapters);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, "A_Invest_FundList",
                new SpmParams("8", 0, 0).toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "A_Invest_FundList",
                new SpmParams("8", 0, 0).toString());
    }

    public void hideLoading() {
        loadingView.hide();
        loadingDialog.dismiss();
    }

    public void showLoadingDialog() {
        loadingDialog.setMessage("加载中...");
        loadingDialog.show();
    }

    public void showLoadError() {
        loadingView.showError(1);
    }

    /**
     * Passes FundOperator the fund code, the operation flags, the report request and a callback
     * that opens the loading dialog.
     */
    public void submitFundOperation(final String fundcode, int[] addOrDelete, ReportRequest reportRequest) {
        fundOperator.submit(reportRequest, addOrDelete, fundcode, () -> showLoadingDialog());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.a().b(this);
    }

    /**
     * Type 1 is handled as an add, 2 as a delete and 5 as closing the dialog; other types do
     * nothing. After an add that returns at least one fund, the list scrolls to the top.
     */
    @Override
    public void onFundsLoaded(int type, List<MyFundsBean> data) {
        switch (type) {
            case 1:

                showResultToast(1);
                getPresenter().onFundsAdded(data);
                if (null != data && data.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            case 2:
                showResultToast(2);
                getPresenter().onFundsDeleted(data);
                break;
            case 5:
                showResultToast(5);
                loadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void onFundsModelLoaded(MyFundsModel myFundsModel) {
        // The header resets when the model is null or did not come from the database; a model read
        // from the database leaves the header as it is. The presenter gets the model in every
        // case, null included.
        if (null == myFundsModel) {
            refreshView.resetHeader();
        }
        if (null != myFundsModel && !myFundsModel.isFromDb()) {
            refreshView.resetHeader();
        }
        getPresenter().onModelLoaded(myFundsModel);
    }

    @Override
    protected void loginOutSuccess() {
        super.loginOutSuccess();
        showLoadError();
        getPresenter().clearData();
        LoginManager.login(this, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errCode, String msg) {
                loadingView.showError(1);
            }
        });
    }


    /**
     * Types match onFundsLoaded: 1 and 2 show a success message and close the dialog after 1000
     * ms, 5 closes it at once. A null dialog skips everything.
     */
    private void showResultToast(int type) {
        if (null != loadingDialog) {
            switch (type) {
                case 1:
                    loadingDialog.setMessage("添加成功");
                    loadingDialog.dismissDelayed(1000L);
                    break;
                case 2:
                    loadingDialog.setMessage("删除成功");
                    loadingDialog.dismissDelayed(1000L);
                    break;
                case 5:
                    loadingDialog.dismiss();
                    break;
            }
        }
    }
}
