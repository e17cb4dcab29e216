/*
 * Runs the message center screen: a pull-to-refresh RecyclerView driven by a vlayout
 * DelegateAdapter, plus a loading view that covers the list for loading, empty and error states.
 * MessagePresenter does the fetching. The activity asks it to reload on every resume, pull gesture
 * and retry tap, and the presenter calls back into showMessages, showEmptyView, showErrorView,
 * showLoading, hideLoading and finishRefresh. showMessages rebuilds the shared adapters list on
 * each call and may put a push-notification prompt at its head. enablePushNotification relies on
 * that prompt being the first adapter.
 */
package com.sylara.finance.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.common.push.PushHelper;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.EmptyRefreshListener;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.ChatLauncher;
import home.cards.CommonConfig;
import home.cards.PushMessageAdapter;
import home.cards.StatTracker;
import home.cards.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(MessagePresenter.class)
@Instrumented
@Router
public class MessageActivity extends PandoraFragmentActivity<MessagePresenter> {
    private TitleBar titleBar;
    private FinanceLoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * Reused for every showMessages call: it is cleared, refilled and handed to delegateAdapter.
     * When the push prompt is shown it sits at index 0, which is what enablePushNotification
     * removes.
     */
    private final List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must follow setContentView, because initViews looks up views from that layout.
        initViews();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void initViews() {

        titleBar = (TitleBar) this.findViewById(R.id.message_titlebar);
        titleBar.setLeftImgClickListener(view -> onBackClick(view));
        loadingView = (FinanceLoadingView) this.findViewById(R.id.message_loadingview);
        loadingView.setOnClickRetryListener(() -> reloadData());
        refreshView = (PullToRefreshRecyclerView) this.findViewById(R.id.message_recyclerview);
        refreshView.setPullRefreshEnabled(true);
        // Only pull-down refresh is offered; the message center has no bottom load-more.
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(new EmptyRefreshListener<RecyclerView>() {
            @Override
            public void onPullEnded(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull reloads the whole center through the presenter, which ends the pull
                // animation through finishRefresh.
                getPresenter().loadMessageCenter();
            }
        });
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The VirtualLayoutManager created above must be the one set on the RecyclerView, because
        // DelegateAdapter lays out its sub-adapters through that manager.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void onBackClick(View view){
        finish();
    }

    private void reloadData(){
        getPresenter().loadMessageCenter();
    }


    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        StatTracker.onPageStart(this, "A_Message_PV", new String[0]);
        // Reloads on every resume, so coming back from another screen refreshes the counts. The
        // presenter shows the file cache first only while nothing has been shown yet.
        getPresenter().loadMessageCenter();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        StatTracker.onPageEnd(this, "A_Message_PV", new String[0]);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    public void showMessages(String title, List<DelegateAdapter.Adapter> messages){
        if(!TextUtils.isEmpty(title)){
            titleBar.setTitle(title);
        }
        // The list is cleared first so that repeated loads, one per resume, do not stack duplicate
        // adapters.
        adapters.clear();
        // The push prompt stays hidden once dismissed or while notifications are enabled
        boolean showPushMessage = !CommonConfig.getInstance().getString("MESSAGE_PUSH_NOTIFICATION", "").equals(AppUtils.getVersionName(this) + "_push") &&
                !PushHelper.isNotificationEnabled(this);
        // For example, with version "3.1.0" and the stored value "3.1.0_push", the prompt stays
        // hidden. After an update to "3.2.0" the values no longer match, so the prompt returns if
        // notifications are still off.
        if(showPushMessage){
            adapters.add(new PushMessageAdapter(() -> enablePushNotification()));
        }
        adapters.addAll(messages);
        // setAdapters replaces the whole set of sub-adapters; notifyDataSetChanged then redraws
        // everything.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    private void enablePushNotification(){
        // The toast tells the user that push notifications can be turned on under "Me" >
        // "Settings".
        ToastUtils.show("你可以在“我”-“设置”中开启推送通知");
        // Storing the current version marker makes the check in showMessages hide the prompt until
        // the app version changes.
        CommonConfig.getInstance().putString("MESSAGE_PUSH_NOTIFICATION", AppUtils.getVersionName(this) + "_push");
        // The prompt is the first adapter because it is only ever added at the head, and this
        // method is reached only through the prompt's own callback.
        delegateAdapter.removeFirstAdapter();
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * A logged-in user opens the customer-service chat at once. Otherwise login runs first and the
     * chat opens only on success; a failed login does nothing.
     */
    public void messageOnline(View view) {
        if (LoginManager.isLoggedIn()) {
            ChatLauncher.launch(this, PageUrls.licaiUcUrl);
            StatTracker.trackEvent(this, "A_Me_CustomerService");
        } else {
            LoginManager.login(this, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    ChatLauncher.launch(MessageActivity.this, PageUrls.licaiUcUrl);
                    StatTracker.trackEvent(MessageActivity.this, "A_Me_CustomerService");
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }

    public void showEmptyView(){
        loadingView.setNoDataText("暂无消息");
        loadingView.setNoDataImage(R.drawable.message_empty);
        loadingView.showState(2);
    }

    /**
     * The state value comes from MessagePresenter, which passes 0 or 1.
     */
    public void showErrorView(int state){
        loadingView.showState(state);
    }

    public void showLoading(){
        loadingView.showLoading();
    }

    public void hideLoading(){
        loadingView.hide();
    }

    public void finishRefresh(){
        refreshView.refreshComplete();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
