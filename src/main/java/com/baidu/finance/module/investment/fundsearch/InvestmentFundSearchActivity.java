/*
 * Drives a fund search screen: typed text becomes search requests whose results fill the result
 * list, while a stored history list and a server-provided hot list are shown whenever the trimmed
 * text is empty. Clicking a result reports an analytics event, opens the fund detail page in a web
 * browser view and moves the fund to the front of history, both in memory and in HistoryStore. The
 * shared set addedFundCodes is filled by onMyFundsLoaded and onFundActionResult and sets each
 * item's isAdded flag in both lists, including when they are reloaded. History and hot search
 * reload on every onResume, and onDestroy cancels the open subscriptions.
 */
package com.baidu.finance.module.investment.fundsearch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.investment.InvestmentFundSearchHot;
import com.baidu.finance.model.investment.InvestmentFundSearchItem;
import com.baidu.finance.model.investment.InvestmentFundSearchResult;
import com.baidu.finance.module.investment.FundBaseActivity;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.widget.refreshbase.widget.PullToRefreshScrollView;
import com.baidu.finance.xmodel.MyFundsBean;
import com.baidu.finance.xmodel.MyFundsModel;

import gpt.Action;
import gpt.Analytics;
import gpt.ConfirmDialog;
import gpt.FundSearchGuide;
import gpt.ListUtil;
import gpt.KeyboardUtils;
import gpt.LoadingDialog;
import gpt.MainThreadScheduler;
import gpt.R;
import gpt.ReportRequest;
import gpt.SpmEncoder;
import gpt.SpmParams;
import gpt.SubscriptionList;
import gpt.TextChangeEvent;
import gpt.TextChangeObservable;
import gpt.UrlConstants;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Requires onCreate to run before any callback, since every listener and callback below uses the
 * views, adapters and addedFundCodes that it sets up.
 */
@Router
public class InvestmentFundSearchActivity extends FundBaseActivity {

    /**
     * Referrer spm from the launching intent; sent as the refer spm of every analytics report here
     * and handed on to the hot list view.
     */
    private String spm;
    private EditText searchEdit;
    private View deleteTextButton;
    private ListView historyList;
    private ListView resultList;
    private PullToRefreshScrollView noResultView;
    private View hasResultView;
    private TextView hotSearchText;
    private InvestmentFundSearchHotView hotList;

    /**
     * Backing list of historyAdapter, which gets this same instance; it is changed in place and
     * the adapter notified, so replacing it with a new list would leave the adapter showing stale
     * data.
     */
    private ArrayList<InvestmentFundSearchItem> historyItems =
            new ArrayList<InvestmentFundSearchItem>();
    /**
     * Backing list of resultAdapter, changed in place like historyItems; getSelectedCodes also
     * reads it for analytics.
     */
    private ArrayList<InvestmentFundSearchItem> searchItems =
            new ArrayList<InvestmentFundSearchItem>();
    /**
     * Copy of the last accepted hot recommendation list, passed to hotList.setData.
     */
    private ArrayList<InvestmentFundSearchItem> hotItems =
            new ArrayList<InvestmentFundSearchItem>();

    private View historyListHeader;
    private View historyLine;
    private LoadingDialog progressDialog;
    private FundSearchAdapter historyAdapter;
    private FundSearchAdapter resultAdapter;

    /**
     * Codes of funds the user has added; when empty, reloaded items keep whatever isAdded value
     * they arrived with.
     */
    private Set<String> addedFundCodes;

    /**
     * Holds the text-change and hot-search subscriptions so onDestroy can cancel them together;
     * loadHotSearch adds one more on each resume.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources on open; finish does the same on close.
        overridePendingTransition(0, 0);

        setContentView(R.layout.investment_fund_search);
        spm = getIntent().getStringExtra("spm");

        searchEdit = (EditText) findViewById(R.id.edit);
        deleteTextButton = findViewById(R.id.deleteTextButton);

        noResultView = (PullToRefreshScrollView) findViewById(R.id.no_result_view);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated content goes into the inner ScrollView of the pull-to-refresh view; with
        // pull refresh turned off, that view only scrolls, and its scroll listener hides the
        // keyboard.
        View view = inflater.inflate(R.layout.investment_fund_search_scroll_content, null);
        ScrollView scrollView = noResultView.getRefreshableView();
        scrollView.addView(view);
        noResultView.setPullRefreshEnabled(false);

        historyList = (ListView) findViewById(R.id.history_list);
        historyListHeader = findViewById(R.id.history_list_header);
        historyLine = findViewById(R.id.history_line);
        hasResultView = findViewById(R.id.has_result_view);
        resultList = (ListView) findViewById(R.id.result_list);
        // Shows the empty view when searchItems is empty, for example after a failed search clears
        // it.
        resultList.setEmptyView(findViewById(R.id.empty_view));
        hotList = (InvestmentFundSearchHotView) findViewById(R.id.hot_list);
        hotSearchText = (TextView) findViewById(R.id.hot_search_text);
        hotSearchText.getPaint().setFakeBoldText(true);
        hotSearchText.setVisibility(View.GONE);
        TextView historyText = (TextView) findViewById(R.id.history_text);
        historyText.getPaint().setFakeBoldText(true);

        progressDialog = new LoadingDialog(this);
        // Both adapters share one progress dialog, which onFundActionResult later dismisses or
        // uses to show a result message; only the history adapter is put in history mode.
        historyAdapter = new FundSearchAdapter(this, historyItems, progressDialog);
        historyAdapter.setHistory(true);
        historyList.setAdapter(historyAdapter);
        resultAdapter = new FundSearchAdapter(this, searchItems, progressDialog);
        resultList.setAdapter(resultAdapter);

        addedFundCodes = new HashSet<>();

        // historyItems is still empty here, so the history header and line start hidden until
        // loadHistory fills the list on resume.
        updateHistoryVisibility();
        bindListeners();
        subscribeSearchInput();
        FundSearchGuide.init();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * For each text change event, non-empty trimmed text starts a search and shows the result pane
     * with the delete button; empty text hides both and shows the pane holding history and hot
     * search.
     */
    private void subscribeSearchInput() {
        Observable<TextChangeEvent> observable = TextChangeObservable.textChangeEvents(searchEdit)
                .b(200, TimeUnit.MICROSECONDS)
                .a(MainThreadScheduler.mainThread())
                .b(MainThreadScheduler.mainThread());

        subscriptions.add(observable.b((Action<TextChangeEvent>) event -> {
            String text = event.text().toString().trim();
            if (text.length() > 0) {
                searchFunds(text);
                deleteTextButton.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
                hasResultView.setVisibility(View.VISIBLE);
            } else {
                deleteTextButton.setVisibility(View.GONE);
                hasResultView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Only the newest search subscriber is kept; unsubscribing the previous one drops the reply to
     * an older query, so it cannot overwrite results for newer text.
     */
    Subscriber<InvestmentFundSearchResult> searchSubscriber;

    private void searchFunds(final String text) {
        if (!TextUtils.isEmpty(text)) {
            if (searchSubscriber != null) {
                searchSubscriber.unsubscribe();
            }
            searchSubscriber = new Subscriber<InvestmentFundSearchResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed search empties the results, so the list falls back to its empty
                    // view.
                    searchItems.clear();
                    resultAdapter.notifyDataSetChanged();
                }

                @Override
                public void onNext(InvestmentFundSearchResult data) {
                    updateSearchResults(data);
                }

                void updateSearchResults(InvestmentFundSearchResult searchResult) {
                    // A reply with a null searchList leaves the previous results on screen.
                    if (searchResult.searchList != null) {
                        searchItems.clear();
                        // Re-applies the added flag from addedFundCodes, because fresh search
                        // items do not know which funds the user already holds.
                        if (!ListUtil.isEmpty(addedFundCodes)) {
                            for (InvestmentFundSearchItem searchItem : searchResult.searchList) {
                                searchItem.isAdded = addedFundCodes.contains(searchItem.code);
                            }
                        }
                        searchItems.addAll(searchResult.searchList);
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            };

            // The query is URL-encoded with the single-argument URLEncoder.encode, which uses the
            // platform default charset.
            Observable<InvestmentFundSearchResult> observable = ApiFactory.INSTANCE.getBaseApiService().getFundSearchResult(
                    URLEncoder.encode(text), "0");

            observable.b(Schedulers.io())
                    .c(result -> text.length() > 0)
                    .b(300, TimeUnit.MILLISECONDS)
                    .a(MainThreadScheduler.mainThread())
                    .b(searchSubscriber);

        }
    }

    private void bindListeners() {
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The position includes header rows, so the header count is subtracted to index
                // searchItems; the reported spm index is the one-based position, for example the
                // first row gives 1.
                InvestmentFundSearchItem fund = searchItems.get(which - resultList.getHeaderViewsCount());
                String spmHot = SpmEncoder.encode(new SpmParams("7",
                        4, which + 1));
                Analytics.report(InvestmentFundSearchActivity.this, new ReportRequest.Builder()
                        .setSpm(spmHot)
                        .setReferSpm(spm)
                        .setUrl(UrlConstants.FUND_DETAIL_URL + fund.code)
                        .setEventId("A_FundSearch_SearchToDetail")
                        .setPageName("A_FundSearch_SearchToDetail")
                        .setExtra(buildSearchParam())
                        .build()
                );
                WebBrowser.start(InvestmentFundSearchActivity.this,
                        UrlConstants.FUND_DETAIL_URL + fund.code, spmHot,
                        "A_FundSearch_SearchToDetail");
                // Recorded after the detail page is started; the fund moves to the front of
                // history at once, even though the history pane is hidden while results show.
                recordHistory(fund);
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int which, long id) {
                // Unlike a result click, a history click neither reorders history nor sends the
                // search text as an extra.
                InvestmentFundSearchItem fund = historyItems.get(which - historyList.getHeaderViewsCount());
                String spmHistory = SpmEncoder.encode(new SpmParams("7", 3,
                        which + 1));
                Analytics.report(InvestmentFundSearchActivity.this, new ReportRequest.Builder()
                        .setSpm(spmHistory)
                        .setReferSpm(spm)
                        .setUrl(UrlConstants.FUND_DETAIL_URL + fund.code)
                        .setEventId("A_FundSearch_SearchHistory")
                        .setPageName("A_FundSearch_SearchHistory")
                        .build()
                );
                WebBrowser.start(InvestmentFundSearchActivity.this, UrlConstants.FUND_DETAIL_URL + fund.code, spmHistory,
                        "A_FundSearch_SearchHistory");
            }
        });

        findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spmCancel = SpmEncoder.encode(new SpmParams("7", 1, 2));
                Analytics.report(InvestmentFundSearchActivity.this, new ReportRequest.Builder()
                        .setSpm(spmCancel)
                        .setReferSpm(spm)
                        .setEventId("A_FundSearch_SearchHeader")
                        .setPageName("A_FundSearch_SearchHeader")
                        .setExtra(buildSearchParam())
                        .build()
                );
                hideKeyboard();
                finish();
            }
        });

        // Scrolling the history and hot-search pane hides the soft keyboard.
        noResultView.setOnScrollListener(refreshView -> hideKeyboard());

        deleteTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spmDelete = SpmEncoder.encode(new SpmParams("7", 1, 1));
                Analytics.report(InvestmentFundSearchActivity.this, new ReportRequest.Builder()
                        .setSpm(spmDelete)
                        .setReferSpm(spm)
                        .setEventId("A_FundSearch_SearchHeader")
                        .setPageName("A_FundSearch_SearchHeader")
                        .setExtra(buildSearchParam())
                        .build()
                );
                // Clearing the text fires a text change event, which switches the screen back to
                // history and hot search.
                searchEdit.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both reloads run on every resume, so history recorded before opening a detail page shows
        // when the user comes back.
        String clickSearchSpm = new SpmParams("7", 0, 0).toString();
        Analytics.onPageStart(InvestmentFundSearchActivity.this, "A_Invest_SearchIcon", clickSearchSpm);
        loadHistory();
        loadHotSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String clickSearchSpm = new SpmParams("7", 0, 0).toString();
        Analytics.onPageEnd(InvestmentFundSearchActivity.this, "A_Invest_SearchIcon", clickSearchSpm);

    }

    @Override
    protected void onDestroy() {
        // Cancels the tracked subscriptions and any pending search so no callback touches views
        // after destruction.
        subscriptions.unsubscribe();
        if (searchSubscriber != null) {
            searchSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Returns the raw, untrimmed text, or "" when the edit box or its text is not available.
     */
    private String getSearchText() {
        if (searchEdit != null && searchEdit.getText() != null) {
            return searchEdit.getText().toString();
        }
        return "";
    }

    /**
     * Joins the codes of all current results with commas, for example codes 001 and 002 give
     * "001,002"; gives "" when there are no results.
     */
    private String getSelectedCodes() {
        String codes = "";
        if (!ListUtil.isEmpty(searchItems)) {
            StringBuilder sb = new StringBuilder();
            int size = searchItems.size();
            for (int i = 0; i < size; i++) {
                sb.append(searchItems.get(i).code);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            codes = sb.toString();
        }
        return codes;
    }

    /**
     * Wraps the value in double quotes, for example text abc with results 001 and 002 gives
     * "abc:001,002" with quotes; empty text gives "" whatever the results are.
     */
    private String buildSearchParam() {
        if (!TextUtils.isEmpty(getSearchText())) {
            if (!TextUtils.isEmpty(getSelectedCodes())) {
                return "\"" + getSearchText() + ":" + getSelectedCodes() + "\"";
            } else {
                return "\"" + getSearchText() + "\""; //这里要加上双引号
            }
        } else {
            return "";
        }
    }

    /**
     * Does nothing when history is empty; otherwise clearing asks for confirmation, then empties
     * the adapter and the store and hides the header.
     */
    private void confirmClearHistory() {
        if (historyItems.size() > 0) {
            final ConfirmDialog.DialogBuilder builder =
                    new ConfirmDialog.DialogBuilder(this);
            builder.setMessage("确定清空历史记录？");
            builder.setNegativeText("取消");
            builder.setPositiveText("清空");
            builder.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyAdapter.clear();
                    clearHistoryStorage();
                    builder.dismiss();
                    updateHistoryVisibility();
                }
            });
            builder.show();
        }
    }

    private void loadHistory() {
        // Reads every stored entry from HistoryStore and passes the list to updateHistory; errors
        // are ignored, leaving the current history shown.
        Observable.a((Observable.OnSubscribe<List<InvestmentFundSearchItem>>) subscriber -> {
            subscriber.onNext(HistoryStore.getInstance(this).queryAll());
        }).b(Schedulers.io()).a(MainThreadScheduler.mainThread()).b(new Subscriber<List<InvestmentFundSearchItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<InvestmentFundSearchItem> items) {
                updateHistory(items);
            }

            // A null list keeps the current history; otherwise it replaces historyItems with the
            // added flags applied and updates the header visibility.
            void updateHistory(List<InvestmentFundSearchItem> items) {
                if (items != null) {
                    historyItems.clear();
                    if (!ListUtil.isEmpty(addedFundCodes)) {
                        for (InvestmentFundSearchItem item : items) {
                            item.isAdded = addedFundCodes.contains(item.code);
                        }
                    }
                    historyItems.addAll(items);
                    historyAdapter.notifyDataSetChanged();
                    updateHistoryVisibility();
                }
            }
        });
    }

    /**
     * Updates the in-memory list first so the UI changes at once, then inserts the item into
     * HistoryStore through an Observable chain.
     */
    private void recordHistory(final InvestmentFundSearchItem item) {
        addToHistory(item);
        Observable.a(item).b(Schedulers.io()).e(emitted -> {
            HistoryStore.getInstance(this).insert(item);
            return null;
        }).a(MainThreadScheduler.mainThread()).i();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftInput(InvestmentFundSearchActivity.this, searchEdit);
    }

    /**
     * An existing entry with the same code is moved to the front; a new code drops the last entry
     * only when the list holds more than 50, so the list settles at 51: with 51 entries one is
     * removed and the new one added, while with 50 the new one is just added.
     */
    private void addToHistory(InvestmentFundSearchItem newItem) {
        boolean exist = false;
        for (InvestmentFundSearchItem item : historyItems) {
            if (item.code.equals(newItem.code)) {
                historyItems.remove(item);
                exist = true;
                // Ending the loop right after the removal means the for-each iterator is never
                // advanced over the changed list.
                break;
            }
        }
        if (!exist && historyItems.size() > 50) {
            historyItems.remove(historyItems.size() - 1);
        }
        historyItems.add(0, newItem);
        historyAdapter.notifyDataSetChanged();
        updateHistoryVisibility();
    }

    /**
     * Deletes every stored entry; the in-memory list is cleared separately by the caller.
     */
    private void clearHistoryStorage() {
        Observable.a((Observable.OnSubscribe<Object>) subscriber -> {
            HistoryStore.getInstance(this).deleteAll();
        }).a(MainThreadScheduler.mainThread()).b(Schedulers.io()).i();
    }

    /**
     * Removes the item by equality from memory at once, then deletes it from HistoryStore.
     */
    public void removeFromHistory(final InvestmentFundSearchItem item) {
        historyItems.remove(item);
        historyAdapter.notifyDataSetChanged();
        updateHistoryVisibility();
        Observable.a((Observable.OnSubscribe<Object>) subscriber -> {
            HistoryStore.getInstance(this).delete(item);
        }).b(Schedulers.io()).i();
    }

    /**
     * The header and divider line show only while history has entries.
     */
    public void updateHistoryVisibility() {
        if (historyItems.size() > 0) {
            historyListHeader.setVisibility(View.VISIBLE);
            historyLine.setVisibility(View.VISIBLE);
        } else {
            historyListHeader.setVisibility(View.GONE);
            historyLine.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores a null reply, a ret other than "0" or a null recommendation list, leaving the hot
     * section as it was.
     */
    public void onHotSearchLoaded(InvestmentFundSearchHot data) {
        if (data == null || !"0".equals(data.getRet())) {
            return;
        }

        if (data.searchRecommendList != null) {
            if (hotItems != null) {
                hotItems.clear();
                hotItems.addAll(data.searchRecommendList);
                hotSearchText.setVisibility(View.VISIBLE);
                hotList.setData(hotItems, spm);
            } else {
                hotSearchText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A failed request hides only the hot-search title; earlier hot data in hotList stays.
     */
    public void onHotSearchError(Throwable e) {
        hotSearchText.setVisibility(View.GONE);
    }

    /**
     * A fresh request on every resume; each subscription is kept until onDestroy.
     */
    private void loadHotSearch() {
        Observable<InvestmentFundSearchHot> observable = ApiFactory.INSTANCE.getBaseApiService()
                .getFundSearchHot();
        subscriptions.add(observable.a(MainThreadScheduler.mainThread())
                .b(Schedulers.io())
                .a(this::onHotSearchLoaded, this::onHotSearchError));
    }

    /**
     * Null data or an empty selection changes nothing, so earlier codes remain. When codes are
     * already known, data flagged as from the database is ignored, so a cached copy cannot replace
     * a fresher set; other data replaces the set. The flags of both lists are then recomputed.
     */
    @Override
    public void onMyFundsLoaded(MyFundsModel data) {
        if (data != null && !ListUtil.isEmpty(data.getSelectedFunds())) {
            if (!addedFundCodes.isEmpty()) {
                if (data.isFromDb()) {
                    return;
                }
                addedFundCodes.clear();
            }
            for (MyFundsBean bean : data.getSelectedFunds()) {
                addedFundCodes.add(bean.getFundCode());
            }
            if (!ListUtil.isEmpty(historyItems)) {
                for (InvestmentFundSearchItem item : historyItems) {
                    item.isAdded = addedFundCodes.contains(item.code);
                }
                historyAdapter.notifyDataSetChanged();
            }
            if (!ListUtil.isEmpty(searchItems)) {
                for (InvestmentFundSearchItem item : searchItems) {
                    item.isAdded = addedFundCodes.contains(item.code);
                }
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFundActionResult(int action, List<MyFundsBean> data) {
        // The listener is set before any dismiss below, so it also runs for the dismiss of the
        // current call; the added dialog appears only for action 1 with data, and only the first
        // time.
        progressDialog.setOnDismissListener(dialog -> {
            if (action == 1 && !ListUtil.isEmpty(data)) {
                if (FundSearchGuide.isFirstAdd()) {
                    FundSearchGuide.setFirstAdd(false);
                    new FundAddedDialog(this).show();
                }
            }
        });
        // Empty data only dismisses the dialog. Action 1 marks funds as added, 2 unmarks them, 5
        // only dismisses, and other actions leave the dialog as it is; both adapters are refreshed
        // in every non-empty case.
        if (ListUtil.isEmpty(data)) {
            progressDialog.dismiss();
        } else {
            switch (action) {
                case 1:
                    updateFundAddedState(data, true);
                    break;
                case 2:
                    updateFundAddedState(data, false);
                    break;
                case 5:
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
            historyAdapter.notifyDataSetChanged();
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each non-null bean with a non-empty code, sets the flag on the first matching item in
     * each list and adds the code to addedFundCodes or removes it, then shows the result text and
     * calls dismissDelayed with 1000.
     */
    private void updateFundAddedState(List<MyFundsBean> data, boolean added) {
        for (MyFundsBean bean : data) {
            if (bean != null) {
                String code = bean.getFundCode();
                if (!TextUtils.isEmpty(code)) {
                    if (!ListUtil.isEmpty(historyItems)) {
                        for (InvestmentFundSearchItem item : historyItems) {
                            if (code.equals(item.code)) {
                                item.isAdded = added;
                                break;
                            }
                        }
                    }
                    if (!ListUtil.isEmpty(searchItems)) {
                        for (InvestmentFundSearchItem item : searchItems) {
                            if (code.equals(item.code)) {
                                item.isAdded = added;
                                break;
                            }
                        }
                    }
                    if (added) {
                        addedFundCodes.add(code);
                    } else {
                        addedFundCodes.remove(code);
                    }
                }
            }
        }
        progressDialog.showResult(added ?
                "添加成功" : "删除成功");
        progressDialog.dismissDelayed(1000);
    }
}
