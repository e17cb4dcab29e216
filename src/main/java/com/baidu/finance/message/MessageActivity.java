/*
 * Runs the message-center screen: a pull-to-refresh RecyclerView whose DelegateAdapter shows a
 * list of sub-adapters built by the presenter. Loads start on every resume, on pull-down and on a
 * loading-view retry, and all three go through getPresenter().loadMessages(). The presenter
 * reports back through showLoading, hideLoading, showEmpty, showError, finishRefresh and
 * updateMessages. updateMessages may put a dismissible push-notification prompt ahead of the
 * presenter's adapters, and the prompt's close action depends on that position.
 */
package com.baidu.finance.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.OnRefreshListener;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.PullToRefreshRecyclerView;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.finance.module.adapters.PushMessageAdapter;

import gpt.AppInfo;
import gpt.Analytics;
import gpt.PageJumper;
import gpt.PreferenceStore;
import gpt.ToastUtils;
import gpt.UrlConstants;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(MessagePresenter.class)
@Router
public class MessageActivity extends PandoraFragmentActivity<MessagePresenter> {
    private TitleBar titleBar;
    private FinanceLoadingView loadingView;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private DelegateAdapter adapter;

    /**
     * Owned by the activity and reused on every update: it is cleared and refilled in
     * updateMessages, then handed to the DelegateAdapter as the full ordered list.
     */
    private final List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.message_titlebar);
        titleBar.setLeftImgClickListener(v -> finish());
        loadingView = (FinanceLoadingView) findViewById(R.id.message_loadingview);

        // Retry takes the same presenter path as pull-down and onResume, so each entry point
        // reloads the whole message set.
        loadingView.setOnClickRetryListener(() -> getPresenter().loadMessages());

        refreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.message_recyclerview);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Only pull-down is enabled, so one presenter load supplies the whole list and there is no
        // paging.
        refreshRecyclerView.setScrollLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(new OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getPresenter().loadMessages();
            }
        });

        recyclerView = refreshRecyclerView.getRefreshableView();
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        adapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, "A_Message_PV");
        // Loading here instead of in onCreate covers both the first display and every return from
        // another screen, because onResume also runs after onCreate.
        getPresenter().loadMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "A_Message_PV");
    }

    /**
     * An empty title leaves the current title in place. The adapter list is then rebuilt from
     * scratch, with an optional prompt first and the presenter's adapters after it.
     */
    public void updateMessages(String title, List<DelegateAdapter.Adapter> newAdapters) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        adapters.clear();

        final PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String savedChannel = AppInfo.getChannel();
        // The prompt appears only when both checks pass. The stored marker must differ from
        // "<channel>_push", which is what dismissal writes, and "push_conf" must be false. Because
        // that flag defaults to true, a missing flag shows no prompt; with channel "abc" and a
        // stored "abc_push", the prompt is skipped too.
        if (!preferenceStore.getString("MESSAGE_PUSH_NOTIFICATION", "").equals(savedChannel + "_push")
                && !preferenceStore.getBoolean("push_conf", true)) {
            // On dismiss, the marker is saved so later updates skip the prompt. removeFirstAdapter
            // then drops it on the spot, and this only works because the prompt is added before
            // addAll and so sits at index 0.
            adapters.add(new PushMessageAdapter(() -> {
                ToastUtils.show("你可以在“我”-“设置”中开启推送通知");
                preferenceStore.putString("MESSAGE_PUSH_NOTIFICATION", AppInfo.getChannel() + "_push");
                adapter.removeFirstAdapter();
                adapter.notifyDataSetChanged();
            }));
        }

        // Presenter adapters always come after the optional prompt, which keeps their order as
        // given.
        adapters.addAll(newAdapters);
        adapter.setAdapters(adapters);
        adapter.notifyDataSetChanged();
    }

    /**
     * When logged in, opens customer service and logs the event directly. Otherwise it asks for
     * login first and repeats the same jump and event on success; a failed login does nothing.
     */
    public void messageOnline(View v) {
        if (LoginManager.isLoggedIn()) {
            PageJumper.jump(this, UrlConstants.CUSTOMER_SERVICE);
            Analytics.onEvent(this, "A_Me_CustomerService");
        } else {
            LoginManager.login(this, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    PageJumper.jump(MessageActivity.this, UrlConstants.CUSTOMER_SERVICE);
                    Analytics.onEvent(MessageActivity.this, "A_Me_CustomerService");
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    public void showEmpty() {
        // Text and image are set before the state switch, so the empty view shows them as soon as
        // it appears.
        loadingView.setNoDataText("暂无消息");
        loadingView.setNoDataImage(R.drawable.message_empty);
        loadingView.setState(2);
    }

    public void showError(int state) {
        // The caller's state code is passed through unchanged to the loading view.
        loadingView.setState(state);
    }

    public void showLoading() {
        loadingView.showLoading();
    }

    public void hideLoading() {
        loadingView.hide();
    }

    public void finishRefresh() {
        // Returns the pull-down header to rest once a load ends; the presenter calls this after
        // both success and failure.
        refreshRecyclerView.resetHeader();
    }
}
