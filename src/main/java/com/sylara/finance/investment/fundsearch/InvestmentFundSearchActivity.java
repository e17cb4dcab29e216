/*
 * Runs a fund search screen: typed text is sent to a search service and the matches fill a result
 * list, while an empty box shows saved search history and a hot-recommendation list instead. Text
 * changes go to onSearchTextChanged and then searchFunds, whose current subscriber replaces the
 * shared searchItems list on the main thread. Opening a result records it in historyItems at once
 * and in HistoryDatabase on an io thread. The addedCodes set, filled by onFundsLoaded and
 * updateSelectedFunds, decides which entries in both lists are flagged as added. History and hot
 * search are fetched again on every onResume.
 */
package com.sylara.finance.investment.fundsearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MyFundsBean;
import com.sylara.finance.app.model.MyFundsModel;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.investment.InvestmentFundSearchHot;
import com.sylara.finance.app.model.investment.InvestmentFundSearchItem;
import com.sylara.finance.app.model.investment.InvestmentFundSearchResult;
import com.sylara.finance.investment.FundBaseActivity;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshScrollView;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.TwoButtonDialog;
import home.cards.MessageLoadingDialog;
import home.cards.MyFundsManager;
import home.cards.RxTextView;
import home.cards.StatEvent;
import home.cards.StatId;
import home.cards.StatTracker;
import home.cards.StatUtil;
import home.cards.TextChangeEvent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The launching intent may carry an "spm" extra, which every tracked click in this screen sends as
 * its previous-page value.
 */
@Router
public class InvestmentFundSearchActivity extends FundBaseActivity {
    private ListView historyList;
    private View historyHeader;
    private View historyLine;
    private ListView resultList;
    private PullToRefreshScrollView noResultView;
    private View hasResultView;
    private TextView hotSearchText;
    private EditText searchEdit;
    private InvestmentFundSearchHotView hotList;
    private View deleteButton;

    /**
     * These lists are the same objects handed to the adapters, so any change to them must be
     * followed by notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<InvestmentFundSearchItem> historyItems = new ArrayList<>();
    private ArrayList<InvestmentFundSearchItem> searchItems = new ArrayList<>();
    private ArrayList<InvestmentFundSearchItem> recommendItems = new ArrayList<>();

    /**
     * Both lists use HistoryAdapter; only the history instance is switched into edit mode in
     * onCreate.
     */
    private HistoryAdapter resultAdapter;
    private HistoryAdapter historyAdapter;
    /**
     * Kept outside the composite so that searchFunds can cancel the subscriber of the previous
     * query before the next request starts.
     */
    Subscriber<InvestmentFundSearchResult> searchSubscriber;
    /**
     * Holds the text watcher and hot-search subscriptions so that onDestroy can cancel them
     * together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null when the intent has no "spm" extra.
     */
    private String spm;
    /**
     * Codes of the user's selected funds; it stays empty until onFundsLoaded or a type 1 change
     * fills it.
     */
    private Set<String> addedCodes;
    /**
     * Shared with both adapters, and onFundsChanged either dismisses it or shows a result message
     * on it.
     */
    private MessageLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the enter animation; finish does the same for the exit.
        overridePendingTransition(0, 0);

        setContentView(R.layout.investment_fund_search);

        Intent intent = getIntent();
        spm = intent.getStringExtra("spm");

        searchEdit = findViewById(R.id.edit);
        deleteButton = findViewById(R.id.deleteTextButton);
        noResultView = findViewById(R.id.no_result_view);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The scroll content is added to the inner ScrollView, and pull-to-refresh is turned off,
        // so the pane only scrolls; its scroll listener hides the keyboard.
        View contentView = inflater.inflate(R.layout.investment_fund_search_scroll_content, null);
        ScrollView scrollView = (ScrollView) noResultView.getRefreshableView();
        scrollView.addView(contentView);
        noResultView.setPullRefreshEnabled(false);

        historyList = findViewById(R.id.history_list);
        historyHeader = findViewById(R.id.history_list_header);
        historyLine = findViewById(R.id.history_line);
        hasResultView = findViewById(R.id.has_result_view);
        resultList = findViewById(R.id.result_list);
        // Shown by the ListView whenever searchItems is empty, including after a failed search.
        resultList.setEmptyView(findViewById(R.id.empty_view));
        hotList = findViewById(R.id.hot_list);
        hotSearchText = findViewById(R.id.hot_search_text);
        hotSearchText.getPaint().setFakeBoldText(true);
        hotSearchText.setVisibility(View.GONE);
        TextView historyText = findViewById(R.id.history_text);
        historyText.getPaint().setFakeBoldText(true);

        loadingDialog = new MessageLoadingDialog(this);

        historyAdapter = new HistoryAdapter(this, historyItems, loadingDialog);
        historyAdapter.setEditMode(true);
        historyList.setAdapter(historyAdapter);

        resultAdapter = new HistoryAdapter(this, searchItems, loadingDialog);
        resultList.setAdapter(resultAdapter);
        // Created before MyFundsManager.refresh, because onFundsLoaded and updateSelectedFunds use
        // addedCodes without a null check.
        addedCodes = new HashSet<>();
        updateHistoryVisibility();
        bindListeners();
        setupSearchWatcher();
        MyFundsManager.refresh();
    }

    @Override
    public void finish() {
        super.finish();
        // disable the exit animation
        overridePendingTransition(0, 0);
    }

    private void setupSearchWatcher() {
        // Each text change is debounced and delivered on the main thread to onSearchTextChanged.
        Observable<TextChangeEvent> observable = RxTextView.textChanges(searchEdit)
                .debounce(200, TimeUnit.MICROSECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread());
        subscriptions.add(observable.subscribe(this::onSearchTextChanged));
    }

    /**
     * Only the trimmed text decides the branch, so "  " counts as empty: no search runs and the
     * history/hot pane comes back.
     */
    private void onSearchTextChanged(TextChangeEvent event) {
        CharSequence s = event.getText();
        String query = s.toString().trim();
        if (query.length() > 0) {
            searchFunds(query);
            deleteButton.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            hasResultView.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            hasResultView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancelling the old subscriber first means a late response for "ab" cannot overwrite the
     * results for "abc".
     */
    private void searchFunds(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        if (searchSubscriber != null) {
            searchSubscriber.unsubscribe();
        }
        searchSubscriber = new Subscriber<InvestmentFundSearchResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request empties the results, which brings up the empty view.
                searchItems.clear();
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(InvestmentFundSearchResult result) {
                // A response with a null searchList leaves the previous results on screen.
                if (result.searchList != null) {
                    searchItems.clear();
                    // Each fresh item is flagged added when its code is in addedCodes before the
                    // list is shown.
                    if (!CollectionUtils.isEmpty(addedCodes)) {
                        for (InvestmentFundSearchItem item : result.searchList) {
                            item.setAdded(addedCodes.contains(item.getCode()));
                        }
                    }
                    searchItems.addAll(result.searchList);
                    resultAdapter.notifyDataSetChanged();
                }
            }
        };

        // The query is URL-encoded before it is sent; the response is filtered, debounced by 300
        // ms and handed to the subscriber on the main thread.
        ApiFactory.INSTANCE.getBaseApiService().getFundSearchResult(URLEncoder.encode(query), "0")
                .subscribeOn(Schedulers.io())
                .filter(result -> hasQuery(query, result))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchSubscriber);
    }

    /**
     * Only the query length is checked and the result is not read, so every response for a
     * non-empty query passes.
     */
    private static Boolean hasQuery(String query, InvestmentFundSearchResult result) {
        return query.length() > 0;
    }

    @Override
    protected void onStart() {
        // The position is set before super.onStart runs.
        DialogModuleBase.setCurrentPosition(32768);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A local spm built from StatId hides the field; page start and page end use the same tag
        // and value.
        String spm = new StatId("7", 0, 0).toString();
        StatTracker.onPageStart(this, "A_Invest_SearchIcon", spm);
        // Both loaders run on every resume, so history and hot search are read again whenever the
        // page comes back to the foreground.
        loadHistory();
        loadHotSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        String spm = new StatId("7", 0, 0).toString();
        StatTracker.onPageEnd(this, "A_Invest_SearchIcon", spm);
    }

    @Override
    protected void onDestroy() {
        // All watcher, hot-search and search subscriptions are cancelled here before the views go away.
        subscriptions.unsubscribe();
        // The search subscriber is not in the composite and so must be cancelled on its own.
        if (searchSubscriber != null) {
            searchSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    private void bindListeners() {
        resultList.setOnItemClickListener((parent, view, position, id) -> onResultItemClick(parent, view, position, id));
        historyList.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
        View clearHistory = findViewById(R.id.del);
        clearHistory.setOnClickListener(this::onClearHistoryClick);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        noResultView.setOnScrollListener(this::onScrollHideKeyboard);
        deleteButton.setOnClickListener(this::onDeleteTextClick);
    }

    private void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position includes header rows, so it is shifted to index searchItems, while
        // the tracked StatId uses position + 1.
        InvestmentFundSearchItem item = searchItems.get(position - resultList.getHeaderViewsCount());
        String statInfo = StatUtil.toStringOrEmpty(new StatId("7", 4, position + 1));
        StatTracker.track(this,
                new StatEvent.Builder()
                        .setSpm(statInfo)
                        .setPrespm(spm)
                        .setUrl(PageUrls.fundDetailUrl + item.getCode())
                        .setTag("A_FundSearch_SearchToDetail")
                        .setAction("A_FundSearch_SearchToDetail")
                        .setExtInfo(appendExtraInfo(item.getDpAppendInfo()))
                        .build());
        WebBrowser.start(this,
                PageUrls.fundDetailUrl + item.getCode(),
                statInfo,
                "A_FundSearch_SearchToDetail");
        // Only result clicks are recorded; a history click opens the page without reordering the
        // history.
        addHistory(item);
    }

    /**
     * A history click opens the fund detail page but does not call addHistory, so the history
     * order stays as it is.
     */
    private void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        InvestmentFundSearchItem item = historyItems.get(position - historyList.getHeaderViewsCount());
        String statInfo = StatUtil.toStringOrEmpty(new StatId("7", 3, position + 1));
        StatTracker.track(this,
                new StatEvent.Builder()
                        .setSpm(statInfo)
                        .setPrespm(spm)
                        .setUrl(PageUrls.fundDetailUrl + item.getCode())
                        .setTag("A_FundSearch_SearchHistory")
                        .setAction("A_FundSearch_SearchHistory")
                        .build());
        WebBrowser.start(this,
                PageUrls.fundDetailUrl + item.getCode(),
                statInfo,
                "A_FundSearch_SearchHistory");
    }

    private void onClearHistoryClick(View view) {
        confirmClearHistory();
    }

    private void onCloseClick(View view) {
        String statInfo = StatUtil.toStringOrEmpty(new StatId("7", 1, 2));
        StatTracker.track(this,
                new StatEvent.Builder()
                        .setSpm(statInfo)
                        .setPrespm(spm)
                        .setTag("A_FundSearch_SearchHeader")
                        .setAction("A_FundSearch_SearchHeader")
                        .setExtInfo(appendExtraInfo(""))
                        .build());
        // The keyboard is hidden before the activity closes.
        hideKeyboard();
        InvestmentFundSearchActivity.this.finish();
    }

    private void onScrollHideKeyboard(int scrollY) {
        hideKeyboard();
    }

    private void onDeleteTextClick(View view) {
        String statInfo = StatUtil.toStringOrEmpty(new StatId("7", 1, 1));
        StatTracker.track(this,
                new StatEvent.Builder()
                        .setSpm(statInfo)
                        .setPrespm(spm)
                        .setTag("A_FundSearch_SearchHeader")
                        .setAction("A_FundSearch_SearchHeader")
                        .setExtInfo(appendExtraInfo(""))
                        .build());
        // Clearing the text fires the watcher with an empty query, which hides the results and the
        // delete button.
        searchEdit.setText("");
    }

    /**
     * Returns the untrimmed text, or "" when the field or its text is null.
     */
    private String getKeyword() {
        if (null != searchEdit && null != searchEdit.getText()) {
            return searchEdit.getText().toString();
        }
        return "";
    }

    /**
     * Joins the codes of the current results with commas, e.g. codes A, B, C give "A,B,C"; no
     * results give "".
     */
    private String getCodeList() {
        String str = "";
        if (!CollectionUtils.isEmpty(searchItems)) {
            StringBuilder sb = new StringBuilder();
            int count = searchItems.size();
            InvestmentFundSearchItem item;
            for (int i = 0; i < count; i++) {
                item = searchItems.get(i);
                sb.append(item.getCode());
                if (i != count - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return str;
    }

    /**
     * With an empty keyword the input comes back unchanged (null becomes "").
     */
    private String appendExtraInfo(String info) {
        if (info == null) {
            info = "";
        }
        String keyword = getKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            try {
                // Callers passing "" make this parse throw, so the catch branch builds a new
                // object that holds only the keyword and the code list, and any original info is
                // dropped.
                JSONObject json = new JSONObject(info);
                json.put("s_keyword", keyword); // 搜索关键字
                json.put("s_codelist", getCodeList()); // 基金编码，多个的时候用,分割
                info = json.toString();
            } catch (JSONException e) {
                AppLog.logException(e);
                JSONObject json = new JSONObject();
                try {
                    json.put("s_keyword", keyword); // 搜索关键字
                    json.put("s_codelist", getCodeList()); // 基金编码，多个的时候用,分割
                } catch (JSONException e1) {
                    AppLog.logException(e1);
                }
                info = json.toString();
            }
        }
        return info;
    }

    private void confirmClearHistory() {
        // No confirmation is shown when there is nothing to clear.
        if (historyItems.size() <= 0) {
            return;
        }
        TwoButtonDialog.DialogBuilder dialogBuilder = new TwoButtonDialog.DialogBuilder(this);

        dialogBuilder.setMessage("确定清空历史记录？");
        dialogBuilder.setNegativeText("取消");
        dialogBuilder.setPositiveText("清空");

        dialogBuilder.setPositiveClickListener(view -> clearHistory(dialogBuilder, view));
        dialogBuilder.show();
    }

    /**
     * The on-screen list and the stored history are cleared, the dialog closes, and then the
     * header visibility is worked out again.
     */
    private void clearHistory(TwoButtonDialog.DialogBuilder dialogBuilder, View view) {
        historyAdapter.clear();
        clearHistoryStorage();
        dialogBuilder.dismiss();
        updateHistoryVisibility();
    }

    /**
     * Reads every saved entry on an io thread, then on the main thread replaces historyItems and
     * flags added funds. Errors are ignored, and a null list keeps the current history.
     */
    private void loadHistory() {
        Observable.<List<InvestmentFundSearchItem>>create(this::queryHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InvestmentFundSearchItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(List<InvestmentFundSearchItem> items) {
                        if (items != null) {
                            historyItems.clear();
                            if (!CollectionUtils.isEmpty(addedCodes)) {
                                for (InvestmentFundSearchItem item : items) {
                                    item.setAdded(addedCodes.contains(item.getCode()));
                                }
                            }
                            historyItems.addAll(items);
                            historyAdapter.notifyDataSetChanged();
                            updateHistoryVisibility();
                        }
                    }
                });
    }

    private void queryHistory(Subscriber<? super List<InvestmentFundSearchItem>> subscriber) {
        HistoryDatabase database = HistoryDatabase.getInstance(this);
        // Emits a single list taken from the database.
        subscriber.onNext(database.queryAll());
    }

    /**
     * The in-memory list is updated first so the UI changes at once; the database write follows on
     * an io thread with no result handlers.
     */
    void addHistory(InvestmentFundSearchItem item) {
        addToHistory(item);
        Observable.just(item)
                .subscribeOn(Schedulers.io())
                .map(item1 -> saveHistory(item, item1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * The captured item and the emitted item1 are the same object; item is the one saved.
     */
    private Object saveHistory(InvestmentFundSearchItem item, InvestmentFundSearchItem item1) {
        HistoryDatabase database = HistoryDatabase.getInstance(this);
        database.save(item);
        return null;
    }

    private void hideKeyboard() {
        AppUtils.hideSoftInput(this, searchEdit);
    }

    /**
     * Moves a fund to the front: an entry with the same code is removed and the item is inserted
     * at index 0.
     */
    private void addToHistory(InvestmentFundSearchItem item) {
        // remove same item
        boolean removed = false;
        for (InvestmentFundSearchItem item1 : historyItems) {
            if (item1.getCode().equals(item.getCode())) {
                historyItems.remove(item1);
                removed = true;
                // The loop stops right after removing; iterating on over the changed ArrayList
                // would throw ConcurrentModificationException.
                break;
            }
        }
        // limit history size
        if (!removed && historyItems.size() > 50) {
            historyItems.remove(historyItems.size() - 1);
        }
        historyItems.add(0, item);
        historyAdapter.notifyDataSetChanged();
        updateHistoryVisibility();
    }

    private void clearHistoryStorage() {
        // The database is cleared on an io thread; nothing is emitted back to the main thread.
        Observable.<Object>create(this::clearHistoryDb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void clearHistoryDb(Subscriber<? super Object> subscriber) {
        HistoryDatabase database = HistoryDatabase.getInstance(this);
        database.clear();
    }

    /**
     * Removes the item from memory by equals and updates the UI, then deletes the stored row on an
     * io thread.
     */
    public void removeHistoryItem(InvestmentFundSearchItem item) {
        historyItems.remove(item);
        historyAdapter.notifyDataSetChanged();
        updateHistoryVisibility();
        Observable.create(subscriber -> deleteHistoryItem(item, subscriber))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void deleteHistoryItem(InvestmentFundSearchItem item, Subscriber<? super Object> subscriber) {
        HistoryDatabase database = HistoryDatabase.getInstance(this);
        database.delete(item);
    }

    public void updateHistoryVisibility() {
        // The history header and divider are shown only while historyItems has entries.
        if (historyItems.size() > 0) {
            historyHeader.setVisibility(View.VISIBLE);
            historyLine.setVisibility(View.VISIBLE);
        } else {
            historyHeader.setVisibility(View.GONE);
            historyLine.setVisibility(View.GONE);
        }
    }

    public void onHotLoaded(InvestmentFundSearchHot searchHot) {
        if (searchHot != null) {
            // The list is replaced only when ret is "0" and a recommendation list is present; any
            // other response leaves the previous title and list as they were.
            if ("0".equals(searchHot.getRet()) && searchHot.searchRecommendList != null) {
                if (recommendItems != null) {
                    recommendItems.clear();
                    recommendItems.addAll(searchHot.searchRecommendList);
                    hotSearchText.setVisibility(View.VISIBLE);
                    hotList.setData(recommendItems, spm);
                } else {
                    hotSearchText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A failed hot-search request hides the hot-search title.
     */
    public void onHotError(Throwable throwable) {
        hotSearchText.setVisibility(View.GONE);
    }

    private void loadHotSearch() {
        Observable<InvestmentFundSearchHot> observable = ApiFactory.INSTANCE.getBaseApiService().getFundSearchHot();

        // Added to the composite so that onDestroy cancels a pending hot-search request.
        subscriptions.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onHotLoaded,
                        this::onHotError));
    }

    @Override
    public void onFundsLoaded(MyFundsModel myFundsModel) {
        // A null model or an empty selection list leaves addedCodes and the flags unchanged.
        if (myFundsModel == null || CollectionUtils.isEmpty(myFundsModel.getSelectedFunds())) {
            return;
        }
        // Once codes are known, a model marked as coming from the database is ignored; any other
        // model rebuilds the set. Example: with {A} already stored, a database model is skipped,
        // while a model with B and C leaves {B, C}.
        if (!addedCodes.isEmpty()) {
            if (myFundsModel.isFromDb()) {
                return;
            }
            addedCodes.clear();
        }
        for (MyFundsBean bean : myFundsModel.getSelectedFunds()) {
            addedCodes.add(bean.getFundCode());
        }
        // The added flags are then applied again to both lists with the new set.
        if (!CollectionUtils.isEmpty(historyItems)) {
            for (InvestmentFundSearchItem item : historyItems) {
                item.setAdded(addedCodes.contains(item.getCode()));
            }
            historyAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isEmpty(searchItems)) {
            for (InvestmentFundSearchItem item : searchItems) {
                item.setAdded(addedCodes.contains(item.getCode()));
            }
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFundsChanged(int type, List<MyFundsBean> fundsToChange) {
        // The dismiss listener is set first so that the first-add tip check runs whenever the
        // loading dialog closes.
        loadingDialog.setOnDismissListener(dialog -> showFundSearchTip(type, fundsToChange, dialog));
        // An empty change list only closes the dialog; type 5 closes it without touching any
        // flags.
        if (CollectionUtils.isEmpty(fundsToChange)) {
            loadingDialog.dismiss();
        } else {
            // Type 1 marks the funds as added and type 2 clears them; any other type neither
            // updates flags nor closes the dialog here.
            if (type != 5) {
                switch (type) {
                    case 1:
                        updateSelectedFunds(fundsToChange, true);
                        break;
                    case 2:
                        updateSelectedFunds(fundsToChange, false);
                        break;
                    default:
                        break;
                }
            } else {
                loadingDialog.dismiss();
            }
            historyAdapter.notifyDataSetChanged();
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void showFundSearchTip(int type, List fundsToChange, DialogInterface dialogInterface) {
        // The tip appears only for type 1 with a non-empty list, and only while the first-add flag
        // is set; clearing that flag shows it once.
        if (type == 1 && !CollectionUtils.isEmpty(fundsToChange) && MyFundsManager.isFirstTimeAdd()) {
            MyFundsManager.setFirstTimeAdd(false);
            AddTipDialog dialog = new AddTipDialog(InvestmentFundSearchActivity.this);
            dialog.show();
        }
    }

    /**
     * Beans that are null or have no code are skipped. For every other bean, the first matching
     * item in each list gets the new flag and addedCodes gains or loses the code.
     */
    private void updateSelectedFunds(List<MyFundsBean> fundsToChange, boolean selected) {
        for (MyFundsBean bean : fundsToChange) {
            if (bean == null) {
                continue;
            }
            String code = bean.getFundCode();
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            if (!CollectionUtils.isEmpty(historyItems)) {
                for (InvestmentFundSearchItem item : historyItems) {
                    if (code.equals(item.getCode())) {
                        item.setAdded(selected);
                        break;
                    }
                }
            }
            if (!CollectionUtils.isEmpty(searchItems)) {
                for (InvestmentFundSearchItem item : searchItems) {
                    if (code.equals(item.getCode())) {
                        item.setAdded(selected);
                        break;
                    }
                }
            }
            if (selected) {
                addedCodes.add(code);
            } else {
                addedCodes.remove(code);
            }
        }
        // The success message is shown and the dialog is closed after 1000 ms, even when every
        // bean was skipped.
        loadingDialog.setMessage(selected ? "添加成功" : "删除成功");
        loadingDialog.dismissDelayed(1000);
    }
}
