/*
 * Fetches news from the network API, saves it through a database table resolver, and serves the
 * list page by page from that database. newsList is the list the activity displays: a refresh
 * replaces it with the newest cached page, and loadMore appends the next older page. loadInitial
 * must run first because it assigns newsDb, which every database step uses. Work runs on the io
 * scheduler, and results reach subscribers on the main thread; the subscribers skip the work when
 * the view is gone.
 */
package com.sylara.finance.news;

import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.app.model.news.NewsListData;
import com.sylara.finance.pandora.database.TableSuffixResolver;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.utils.DeviceIdUtil;

import home.cards.AppLog;
import home.cards.BasePresenter;
import home.cards.ListItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsListPresenter extends BasePresenter<NewsListActivity> {

    private ArrayList<ListItem> newsList = new ArrayList<>();
    private TableSuffixResolver newsDb;

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * Does nothing without a view. Without a network connection it only stops the refresh
     * indicator, so the current state stays as it is.
     */
    protected void refreshNews() {
        if(getActivity()==null || getView()==null){
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            getView().stopRefreshing();
            return;
        }
        final NewsListPresenter presenter = this;
        // Counts the cached rows, requests 120 items when the database is empty and 20 otherwise,
        // then parses and saves them. The newest 20 rows are then re-read from the database. What
        // is shown therefore comes from the database, not straight from the response.
        countCachedNews()
                .flatMap(new Func1<Object, Observable<NewsListData> >() {
                     @Override
                     public Observable<NewsListData> call(Object o) {
                         // emitCount emits 0L when counting fails, so an unreadable database is
                         // treated as empty and 120 items are requested.
                         return fetchNews((Long)o);
                     }
                     private Observable<NewsListData> fetchNews(Long num){
                         return ApiFactory.INSTANCE.getBaseApiService()
                               .getNewsList(num == 0 ? 120 : 20, DeviceIdUtil.getDeviceIdentifier(getActivity().getApplicationContext()));
                     }
                })
                .map((data) -> presenter.parseAndCache(data))
                .flatMap((data) -> presenter.reloadFromCache(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber());
    }

    /**
     * Null data, a null bean or a null list returns an empty list and saves nothing. The returned
     * list keeps only items with a title, a detail URL and a nonzero crawl time. Saving skips only
     * items missing a title or URL, so items with a zero crawl time are still stored. Saves run in
     * reverse response order. A failed save sets needReset, and the later items are still tried
     * before all tables are dropped.
     */
    private List parseAndCache(NewsListData data) {
        boolean needReset = false;
        List parseData = new ArrayList(20);
        if (data == null) return parseData;
        NewsListData.NewsListBean rawData = data.getNewsList();
        if (rawData == null) return parseData;
        List<NewsInfo> newsList = rawData.getData();
        if (newsList == null) return parseData;
        for (NewsInfo item : newsList) {
            if (TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getNewsdetailurl()) || item.getCrawltime() == 0)
                continue;
            parseData.add(new ListItem(item, 1));
        }
            /* 在数据库中也做存储 */
        for (int i = newsList.size() - 1; i >= 0; i--) {
            NewsInfo news = newsList.get(i);
            if (TextUtils.isEmpty(news.getTitle()) || TextUtils.isEmpty(news.getNewsdetailurl()))
                continue;
            try {
                newsDb.save(news);
            } catch (Exception e) {
                e.printStackTrace();
                needReset = true;
            }
        }
        if (needReset) {
            /* DB 存储异常时 put 动作产生异常, resolver 需手动清理 */
            try {
                AppLog.debug("=======删除所有表=========");
                newsDb.dropAllTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return parseData;
    }

    /**
     * Ignores its argument. Integer.MAX_VALUE lets every id match, so this yields the newest 20
     * rows, and a null error means no onError follows.
     */
    private Observable reloadFromCache(List data) {
        /* 存库之后从缓存重新读取最新一页 */
        return queryCachedNews(Integer.MAX_VALUE, null);
    }

    /**
     * Without a network, loadMore runs on the still-empty list and therefore reads the newest
     * cached page.
     */
    protected void loadInitial() {
        if(getActivity()==null){
            return;
        }
        newsDb = TableSuffixResolver.getInstance("newsdb");
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            loadMore();
        } else {
            refreshNews();

        }
    }

    /**
     * Returns the live list itself, which the subscribers clear and extend.
     */
    protected List<ListItem> getNewsList() {
        return newsList;
    }

    /** 查询数据库中 id 小于 startId 的新闻，按 id 倒序最多 20 条 */
    private Observable< List<ListItem> > queryCachedNews(final int startId, final Throwable err) {
        final NewsListPresenter presenter = this;
        return Observable.create((subscriber) -> {
            presenter.emitCachedNews(startId, err, subscriber);
        });
    }
    /**
     * Emits one page, then onError when err is given, but never calls onCompleted. The refresh
     * indicator is therefore stopped through showNews. Any failure while querying or converting
     * drops all tables and passes the error on.
     */
    private void emitCachedNews(int startId, Throwable err, Subscriber subscriber){
        try {
            AppLog.debug("================请求缓存" + "===============" + Thread.currentThread());
            // For example, startId 500 returns rows with id below 500, highest first, at most 20.
            List<NewsInfo> records = (List<NewsInfo>)newsDb.query(NewsInfo.class, "id<?", new String[]{String.valueOf(startId)}, "id desc", String.valueOf(20));
            List<ListItem> cachedNews = new ArrayList<>(records.size());
            for (NewsInfo record : records)
                cachedNews.add(new ListItem(record, 1));
            subscriber.onNext(cachedNews);
            if (err != null) subscriber.onError(err);
        } catch (Throwable e) {
            try {
                AppLog.debug("=======删除所有表=========");
                newsDb.dropAllTables();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            subscriber.onError(e);
        }
    }

    private Observable<Long> countCachedNews(){
        final NewsListPresenter presenter = this;
        return Observable.create((subscriber) -> {
            presenter.emitCount(subscriber);
        });
    }

    /**
     * Emits a single count and no onCompleted; any failure emits 0L instead of an error.
     */
    private void emitCount(Subscriber subscriber){
        try {
            AppLog.debug("================请求数据库数量" + "===============" + Thread.currentThread());
            subscriber.onNext(newsDb.count(NewsInfo.class));
        }catch (Exception e){
            subscriber.onNext(0L);
        }
    }

    /**
     * The next page starts below the last shown item's id. For example, a last id of 481 queries
     * ids below 481. The cast assumes every item holds a NewsInfo.
     */
    void loadMore() {
        int startId;
        if (newsList.size() > 0) {
            startId = ((NewsInfo)newsList.get(newsList.size() - 1).data).id;
        }
        else {
            startId = Integer.MAX_VALUE;
        }
        queryCachedNews(startId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreSubscriber());
    }

    /**
     * onError shows the empty state with state 0 only when nothing is loaded yet; otherwise the
     * old items stay.
     */
    private class RefreshSubscriber extends Subscriber {
        @Override
        public void onCompleted() {
            if(getView()==null){
                return;
            }
            getView().stopRefreshing();
        }

        @Override
        public void onError(Throwable e) {
            // 返回失败，需要提示错误
            if(getView()==null){
                return;
            }

            if(newsList.size()==0){
                getView().setEmptyState(true, 0);
            }
            getView().stopRefreshing();
        }

        @Override
        public void onNext(Object data) {
            List<ListItem> finalNews = (List<ListItem>)data;
            replaceNews(finalNews);
        }

        /**
         * The list is cleared only when the new page has items, so an empty result keeps what was
         * shown. showNews receives the page rather than the whole list, so the more-data flag
         * reflects this page.
         */
        public void replaceNews(List<ListItem> newsList2){
            if(getView()==null){
                return;
            }
            if (newsList2.size() > 0) {
                newsList.clear();
            }
            newsList.addAll(newsList2);
            getView().showNews(newsList2);
        }

    }

    /**
     * Errors only stop the indicators and leave the list unchanged.
     */
    private class LoadMoreSubscriber extends Subscriber{
        @Override
        public void onCompleted() {
            if(getView()==null){
                return;
            }
            getView().stopRefreshing();
        }
        @Override
        public void onError(Throwable e) {
            if(getView()==null){
                return;
            }
            getView().stopRefreshing();
        }
        @Override
        public void onNext(Object data) {
            List<ListItem> finalNews = (List<ListItem>)data;
            appendNews(finalNews);
        }

        /**
         * Appends the older page. When the page is empty, showNews marks the list as having no
         * more data.
         */
        public void appendNews(List<ListItem> newsList2){
            if(getView()==null){
                return;
            }
            newsList.addAll(newsList2);
            getView().showNews(newsList2);
        }
    }
}
