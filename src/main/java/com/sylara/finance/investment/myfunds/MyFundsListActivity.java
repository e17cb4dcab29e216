/*
 * Shows a list of funds in a pull-to-refresh RecyclerView laid out by a VLayout DelegateAdapter.
 * onCreate wires the title bar, loading view and refresh view, starts a load through
 * MyFundsManager.refresh, and registers with EventBus; onDestroy unregisters. Results arrive
 * through onFundsLoaded and onFundsChanged, which hand the data to MyFundsPresenter. setAdapters
 * replaces every section of the list. A MessageLoadingDialog shows progress and the results of add
 * and delete actions, and after logout the list is cleared and login is requested again.
 */
package com.sylara.finance.investment.myfunds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.app.model.MyFundsModel;
import com.sylara.finance.investment.FundBaseActivity;
import com.sylara.finance.investment.fundsearch.InvestmentFundSearchActivity;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.DeleteFundDialog;
import home.cards.MessageLoadingDialog;
import home.cards.MyFundsManager;
import home.cards.MyFundsPresenter;
import home.cards.StatEvent;
import home.cards.StatId;
import home.cards.StatTracker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自选基金页面
 */
@RequiresPresenter(MyFundsPresenter.class)
@Instrumented
@Router
public class MyFundsListActivity extends FundBaseActivity<MyFundsPresenter> {
    /**
     * 标题
     */
    private TitleBar titleBar;
    /**
     * 自选基金列表
     */
    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView refreshView;
    private FinanceLoadingView loadingView;
    private DelegateAdapter adapter;
    /**
     * Dialog that applyFunds opens with the chosen funds and a callback.
     */
    private DeleteFundDialog dataHelper;
    /**
     * Created in initLoadingView, so it exists after onCreate; showResultToast still checks it for
     * null.
     */
    private MessageLoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfund_list);

        titleBar = findViewById(R.id.myfund_titlebar);
        refreshView = findViewById(R.id.myfund_recyclerview);
        loadingView = findViewById(R.id.myfund_loading);
        recyclerView = refreshView.getRefreshableView();
        initTitleBar();
        initLoadingView();
        initRefresh();
        MyFundsManager.refresh();

        dataHelper = new DeleteFundDialog(this);
        // Undone in onDestroy, so the bus drops its reference to this activity.
        EventBus.getDefault().register(this);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImgClickListener((View v) -> onBackClick(v));

        titleBar.setTitle("自选基金");

        titleBar.setRightImageResource(R.drawable.titlebar_search);
        titleBar.setRightImgVisibility(View.VISIBLE);
        titleBar.setRightImgClickListener((View v) -> onSearchClick(v));
    }

    /**
     * Any exception from finish is printed rather than allowed to propagate.
     */
    private void onBackClick(View v) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSearchClick(View v) {
        try {
            Intent intent = new Intent(this, InvestmentFundSearchActivity.class);
            startActivity(intent);

            // Only runs if startActivity did not throw, since both are in one try block that
            // ignores its exceptions.
            StatTracker.track(v.getContext(), new StatEvent.Builder()
                    .setTag("A_Invest_FundList_Search")
                    .setAction("A_Invest_FundList_Search")
                    .setSpmFromId(new StatId("8", 0, 1))
                    .build());
        } catch (Exception ignore) {
        }
    }

    private void initLoadingView() {
        loadingView.setOnClickRetryListener(() -> reloadFunds());

        progressDialog = new MessageLoadingDialog(this);
        progressDialog.setMessage("加载中...");

        loadingView.showLoading();
    }

    /**
     * A logged-out user is sent to login first, and the refresh runs only on success. A failed
     * login shows state 1, the same state as showLoadError.
     */
    private void reloadFunds() {
        if (!LoginManager.isLoggedIn()) {
            LoginManager.login(MyFundsListActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    MyFundsManager.refresh();
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    loadingView.showState(1);
                }
            });
        } else {
            MyFundsManager.refresh();
        }
    }

    private void initRefresh() {
        // There is no paging: scroll loading is off, and finishing a pull always requests a full
        // refresh.
        refreshView.setScrollLoadEnabled(false);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setOnRefreshListener(new IPullToRefresh.OnPullEventListener<RecyclerView>() {
            @Override
            public void onPullStarted(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullEnded(PullToRefreshBase<RecyclerView> refreshView) {
                MyFundsManager.refresh();
            }
        });
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Drops every current section before adding the new ones, then redraws the whole list.
     */
    public void setAdapters(List<DelegateAdapter.Adapter> adapters) {
        adapter.clear();
        adapter.addAdapters(adapters);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name and id.
        StatTracker.onPageStart(this, "A_Invest_FundList", new StatId("8", 0, 0).toString());
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        StatTracker.onPageEnd(this, "A_Invest_FundList", new StatId("8", 0, 0).toString());
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    /**
     * Closes both the inline loading view and the progress dialog.
     */
    public void hideLoading() {
        loadingView.hide();
        progressDialog.dismiss();
    }

    public void showProgress() {
        progressDialog.setMessage("加载中...");
        progressDialog.show();
    }

    public void showLoadError() {
        loadingView.showState(1);
    }

    /**
     * The callback handed to the dialog shows the progress dialog with its loading message.
     */
    public void applyFunds(String variety, int[] fundIds, StatEvent.Builder builder) {
        dataHelper.showAt(builder, fundIds, variety, () -> this.onFundChanged());
    }

    private void onFundChanged() {
        showProgress();
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    public void onFundsChanged(int action, List<MyFundsBean> fundList) {
        // Action 1 reports an add, passes the funds to the presenter and scrolls to the top when
        // the list is non-empty. Action 2 reports a removal. Action 5 closes the dialog, and its
        // fall-through into default only breaks. Other codes are ignored.
        switch (action) {
            case 1:
                showResultToast(1);
                getPresenter().addSelfFunds(fundList);
                if (fundList != null && fundList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            case 2:
                showResultToast(2);
                getPresenter().removeSelfFunds(fundList);
                break;
            case 5:
                showResultToast(5);
                progressDialog.dismiss();
            default:
                break;
        }
    }

    @Override
    public void onFundsLoaded(MyFundsModel model) {
        // The pull indicator is stopped for a null model or one not read from the database. A
        // model from the database leaves it running. The presenter receives the model in every
        // case, null included.
        if (model == null) {
            refreshView.refreshComplete();
        }
        if (model != null && !model.isFromDb()) {
            refreshView.refreshComplete();
        }
        getPresenter().onFundsLoaded(model);
    }

    @Override
    protected void loginOutSuccess() {
        // Shows the error state and clears the presenter's data before asking for login. A
        // successful login does nothing here, and a failed one shows state 1 again.
        super.loginOutSuccess();
        showLoadError();
        getPresenter().clearAll();
        LoginManager.login(MyFundsListActivity.this, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int errorCode, String msg) {
                loadingView.showState(1);
            }
        });

    }

    /**
     * Does nothing when the dialog is null. Actions 1 and 2 swap in a success message and close
     * after 1000 ms, action 5 closes at once, and any other code is ignored.
     */
    private void showResultToast(int action) {

        if (this.progressDialog != null) {
            switch (action) {
                case 1:
                    progressDialog.setMessage("添加成功");
                    progressDialog.dismissDelayed(1000L);
                    break;
                case 2:
                    progressDialog.setMessage("删除成功");
                    progressDialog.dismissDelayed(1000L);
                    break;
                case 5:
                    progressDialog.dismiss();
                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

}
