/*
 * Shows a paged list of messages of one type, chosen by intent extras, with pull-down refresh and
 * scroll load-more. A single MessageListParam holds the paging state. onCreate, retry and the pull
 * listener set it up and pass it to MessageListPresenter.fetchMessages, whose callbacks
 * (showMessages, setHasMore, showLoadFailed, showErrorView) update both the list widget and that
 * same param. Tapping a message marks it read locally and on the server, opens its link in the
 * in-app browser, and redraws the list when the screen resumes.
 */
package com.sylara.finance.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MessageList;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.IPullToRefresh;
import com.sylara.finance.widget.refreshbase.PullToRefreshBase;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AppLog;
import home.cards.MessageListAdapter;
import home.cards.StatEvent;
import home.cards.StatTracker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RequiresPresenter(MessageListPresenter.class)
@Instrumented
@Router
public class MessageListActivity extends PandoraFragmentActivity<MessageListPresenter> {
    private TitleBar titleBar;
    private FinanceLoadingView loadingView;
    private PullToRefreshListView listView;
    private MessageListAdapter adapter;
    /**
     * The presenter keeps a reference to this same object and reads it in its callbacks, so any
     * change made here before a response arrives affects how that response is handled.
     */
    private MessageListParam param = new MessageListParam();
    private String title;
    /**
     * Set after a message is opened so that onResume redraws the list with the new read state.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Must run before initViews, which uses the title, and before loadMessages, which sends
        // the type.
        readIntentParams();
        initViews();
        needsRefresh = false;
        loadMessages(true);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void readIntentParams() {
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            try {
                // The type extra is read as a String and parsed. A missing or non-numeric value
                // throws, and the catch below then skips title and event too, leaving the
                // defaults: type 0, event "" and no title.
                int type = Integer.parseInt((String) intent.getExtras().get("type"));
                title = (String) intent.getExtras().get("title");
                param.setType(type);
                param.setEvent(intent.getExtras().getString("event"));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    private void initViews() {
        titleBar = (TitleBar) this.findViewById(R.id.message_list_titlebar);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        titleBar.setLeftImgClickListener(view -> onBackClick(view));
        loadingView = (FinanceLoadingView) this.findViewById(R.id.message_list_loadingview);
        loadingView.setClickable(true);
        // Resetting refreshing to false makes the retry behave like a first load, so later errors
        // show full-screen states again.
        loadingView.setOnClickRetryListener(() -> onRetry());
        listView = (PullToRefreshListView) this.findViewById(R.id.message_list_recyclerview);
        listView.setNoMoreText("无更多数据");
        listView.setPullRefreshEnabled(true);
        listView.setScrollLoadEnabled(true);
        ListView actualListView = listView.getRefreshableView();
        actualListView.setDividerHeight(0);
        actualListView.setFooterDividersEnabled(true);
        actualListView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        adapter = new MessageListAdapter(this);
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onItemClick(parent, view, position, id));
        listView.setOnRefreshListener(new IPullToRefresh.OnPullEventListener<ListView>() {
            @Override
            public void onPullEnded(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: page 0 and an empty time cursor. showMessages then
                // replaces the list instead of appending, because the page is 0.
                param.setPage(0);
                param.setLastMessageTime("");
                param.setMode(MessageListParam.Mode.DOWN);
                loadMessages(false);
            }

            @Override
            public void onPullStarted(PullToRefreshBase<ListView> refreshView) {
                // The page advances only while hasMore is true. showLoadFailed and showErrorView
                // clear it, so the next pull-up asks for the same page again. For example, if page
                // 2 fails, the next attempt requests page 2 rather than page 3.
                if(param.getHasMore()){
                    int page = param.getPage();
                    page++;
                    param.setPage(page);
                }
                // Mode UP tells the presenter to treat an empty result as the end of the list
                // rather than as an error.
                param.setMode(MessageListParam.Mode.UP);
                loadMessages(false);
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetry() {
        param.setRefreshing(false);
        loadMessages(true);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A failed cast or a null item is handled by the catch and the null check; only items
            // with a jump URL react to a tap.
            final MessageList.Data.DataList msg = (MessageList.Data.DataList) parent.getItemAtPosition(position);
            if (msg != null && !TextUtils.isEmpty(msg.getJumpUrl())) {
                StatEvent mStatEvent = new StatEvent.Builder().setAction(msg.getMtjEventId()).setTag(msg.getMtjEventId()).build();
                StatTracker.track(view.getContext(), mStatEvent);
                //标记已读
                msg.setReadState(1);
                // The server call is fire-and-forget; the local read flag set above is what the
                // list shows.
                markRead(msg.getMsgType(), msg.getMsgCode());
                WebBrowser.start(this, msg.getJumpUrl());
                needsRefresh = true;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        StatTracker.onPageStart(this, param.getEvent(), new String[0]);
        if (needsRefresh){
            needsRefresh = false;
            // Redraws the list so that the tapped item shows as read after returning from the
            // browser.
            adapter.notifyDataSetChanged();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        StatTracker.onPageEnd(this, param.getEvent(), new String[0]);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    /**
     * With shouldReset true (first load and retry), the request is forced to mode DEFAULT and page
     * 0, and the full-screen loading view is shown. Pull gestures pass false and keep the page and
     * mode their listener just set.
     */
    private void loadMessages(boolean shouldReset) {
        if(shouldReset){
            param.setMode(MessageListParam.Mode.DEFAULT);
            param.setPage(0);
            showLoading();
        }

        getPresenter().fetchMessages(param);
    }

    public void showMessages(MessageList.Data data){
        // Page 0 replaces the adapter's contents; any later page appends to them.
        boolean appendData = param.getPage() > 0;
        adapter.updateMessages(data.getList(), appendData);
        param.setLastMessageTime(data.getLastMessageTime());
        // After any successful load, hasMore is set to true and refreshing becomes true. From then
        // on the presenter reports errors with toasts or the load-more footer instead of a
        // full-screen state.
        param.setHasMore(true);
        if (!param.getRefreshing()) {
            param.setRefreshing(true);
        }
        listView.setScrollLoadEnabled(true);
        // A full page means more messages may follow
        boolean hasMore = (data.getList().size() == param.getPageSize());
        setHasMore(hasMore);

    }

    private void markRead(int msgType, String id) {
        // The response and any failure are both ignored; nothing is retried.
        ApiFactory.INSTANCE.getBaseApiService().sendMessageDetailRead(msgType, id).enqueue(new Callback<MessageRead>() {
            @Override
            public void onResponse(Call<MessageRead> call, Response<MessageRead> response) {
            }

            @Override
            public void onFailure(Call<MessageRead> call, Throwable t) {
            }
        });
    }

    public void showEmptyView(){
        loadingView.setNoDataText("暂无消息");
        loadingView.setNoDataImage(R.drawable.message_empty);
        loadingView.showState(2);
    }

    public void setHasMore(boolean hasMore){
        listView.setHasMoreData(hasMore);
    }

    public void showLoadFailed(){
        param.setHasMore(false);
        listView.setLoadDataFailed();
    }

    /**
     * Clearing refreshing means the next empty result shows the empty view rather than a toast.
     */
    public void showErrorView(int state){
        param.setHasMore(false);
        param.setRefreshing(false);
        loadingView.showState(state);
    }

    public void showLoading(){
        loadingView.showLoading();
    }
    public void hideLoading(){
        loadingView.hide();
    }

    /**
     * Both the pull-down and load-more indicators are ended, because either gesture may have
     * started the request.
     */
    public void finishRefresh(){
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
