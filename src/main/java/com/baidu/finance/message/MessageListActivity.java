/*
 * Shows a paged list of one type of message, with the type and title taken from the intent's
 * string extras. All request state lives in one MessageListParam that is handed to the presenter
 * on each load. The presenter calls back showMessages, showEmpty, showError, onLoadFailed and
 * finishRefresh. Pull-down resets the paging fields, and scrolling to the bottom asks for the next
 * page only after the last request succeeded. Tapping an item that has a jump URL marks it read
 * both locally and on the server, opens it in the web browser, and the list is redrawn when the
 * user returns.
 */
package com.baidu.finance.message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.MessageList;
import com.baidu.finance.model.MessageRead;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.refreshbase.IPullToRefresh;
import com.baidu.finance.widget.refreshbase.PullToRefreshBase;
import com.baidu.finance.widget.refreshbase.widget.PullToRefreshListView;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.Analytics;
import gpt.ExceptionLogger;
import gpt.MessageListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RequiresPresenter(MessageListPresenter.class)
@Router
public class MessageListActivity extends PandoraFragmentActivity<MessageListPresenter> {

    private TitleBar titleBar;
    private FinanceLoadingView loadingView;
    private PullToRefreshListView listView;
    private MessageListAdapter adapter;

    private String title;
    /**
     * The single mutable request state for this screen. Listeners change it before each load and
     * the presenter reads it.
     */
    private MessageListParam param = new MessageListParam();
    /**
     * Set when an item opens the browser and cleared in onResume, which then redraws the list so
     * the item's new read state shows.
     */
    private boolean jumpedToWeb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        // readIntent must run first: initViews uses title, and the first loadData needs param's
        // type.
        readIntent();
        initViews();
        jumpedToWeb = false;
        loadData(true);
    }

    private void readIntent() {
        Intent extras = getIntent();
        if (extras != null && extras.getExtras() != null) {
            try {
                // "type" arrives as a String and is parsed, so "3" becomes 3. A missing or
                // non-numeric value throws before title is assigned. The error is logged, the
                // title stays unset and param keeps type 0.
                int type = Integer.parseInt(((String) extras.getExtras().get("type")));
                title = ((String) extras.getExtras().get("title"));
                param.setType(type);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.message_list_titlebar);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        titleBar.setLeftImgClickListener(v -> finish());

        loadingView = (FinanceLoadingView) findViewById(R.id.message_list_loadingview);
        loadingView.setClickable(true);
        // Retry clears completed and then does a full default reload, which goes back to page 0
        // and shows the loading view.
        loadingView.setOnClickRetryListener(() -> {
            param.setCompleted(false);
            loadData(true);
        });

        listView = (PullToRefreshListView) findViewById(R.id.message_list_recyclerview);
        listView.setNoMoreText("无更多数据");
        listView.setPullRefreshEnabled(true);
        listView.setScrollLoadEnabled(true);

        ListView realListView = listView.getRefreshableView();
        realListView.setDividerHeight(0);
        realListView.setFooterDividersEnabled(true);
        realListView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        adapter = new MessageListAdapter(this);
        realListView.setAdapter(adapter);
        // Only items with a non-empty jump URL respond. The read state is set on the item before
        // the server call, so the redraw in onResume shows it read whether or not that call
        // succeeds.
        realListView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                MessageList.Data.DataList item = ((MessageList.Data.DataList) parent.getItemAtPosition(position));
                if (!TextUtils.isEmpty(item.getJumpUrl())) {
                    // The event name includes the type; for type 3 it is "A_Message_3Clk".
                    Analytics.onEvent(view.getContext(), "A_Message_" + param.getType() + "Clk");
                    item.setReadState(1);
                    markMessageRead(item.getMsgType(), item.getMsgCode());
                    WebBrowser.start(MessageListActivity.this, item.getJumpUrl());
                    jumpedToWeb = true;
                }
            } catch (Exception e) {

            }
        });
        listView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over at page 0 with no last-message time. It passes false so
                // the full-screen loading view stays hidden while the header shows progress.
                param.setPage(0);
                param.setLastMessageTime("");
                param.setMode(MessageListParam.Mode.DOWN);
                loadData(false);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // The page moves forward only after a successful request. If page 1 fails,
                // onLoadFailed clears requested, so the next load-more asks for page 1 again
                // instead of skipping to 2.
                if (param.isRequested()) {
                    int pageNumber = param.getPage();
                    pageNumber += 1;
                    param.setPage(pageNumber);
                }
                param.setMode(MessageListParam.Mode.UP);
                loadData(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name carries the type, so type 3 logs "A_Message_3PV"; onPause uses the same
        // name.
        Analytics.onPageStart(this, "A_Message_" + param.getType() + "PV");

        if (jumpedToWeb) {
            jumpedToWeb = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "A_Message_" + param.getType() + "PV");
    }


    /**
     * With true, mode, page and the loading view are reset for a fresh first load. With false, the
     * mode and page already set by the refresh listeners are kept.
     */
    private void loadData(boolean isDefault) {
        if (isDefault) {
            param.setMode(MessageListParam.Mode.DEFAULT);
            param.setPage(0);
            showLoading();
        }
        getPresenter().loadMessages(param);
    }

    public void showMessages(MessageList.Data data) {
        // The first page is passed with false and later pages with true, so the adapter can tell a
        // fresh list from a following page.
        boolean needIncrement = param.getPage() > 0;
        adapter.addItems(data.getList(), needIncrement);
        // Kept in param so the presenter's next request can use it; pull-down clears it back to
        // "".
        param.setLastMessageTime(data.getLastMessageTime());
        // Marks success, which lets the next load-more move to the next page.
        param.setRequested(true);
        if (!param.isCompleted()) {
            param.setCompleted(true);
        }
        listView.setScrollLoadEnabled(true);
        // A full page of exactly 10 items means more may follow. With 7 items, loading stops and
        // the footer shows the "no more" text set in initViews.
        setHasMoreData(data.getList().size() == 10);
    }

    /**
     * Sent asynchronously through Retrofit's enqueue. Neither callback changes the screen, since
     * the item was already marked read locally.
     */
    private void markMessageRead(int msgType, String msgCode) {
        Call<MessageRead> call = ApiFactory.INSTANCE.getBaseApiService().sendMessageDetailRead(msgType, msgCode);
        call.enqueue(new Callback<MessageRead>() {
            @Override
            public void onResponse(Call<MessageRead> call, Response<MessageRead> response) {
            }

            @Override
            public void onFailure(Call<MessageRead> call, Throwable t) {
            }
        });
    }

    public void showEmpty() {
        loadingView.setNoDataText("暂无消息");
        loadingView.setNoDataImage(R.drawable.message_empty);
        loadingView.setState(2);
    }

    public void setHasMoreData(boolean hasMore) {
        listView.setHasMoreData(hasMore);
    }

    public void onLoadFailed() {
        // Clearing requested makes the next load-more retry the same page.
        param.setRequested(false);
        listView.setLoadDataFailed();
    }

    public void showError(int state) {
        // Both flags are reset, so after an error the next load is treated like a first request.
        param.setRequested(false);
        param.setCompleted(false);
        loadingView.setState(state);
    }

    public void showLoading() {
        loadingView.showLoading();
    }

    public void hideLoading() {
        loadingView.hide();
    }

    public void finishRefresh() {
        // Both are reset because the same call ends either a pull-down or a load-more.
        listView.resetHeader();
        listView.resetFooter();
    }

}
