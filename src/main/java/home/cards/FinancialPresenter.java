/*
 * Loads the FinancialModel for FinancialFragment and keeps it fresh. On the first load,
 * loadFinancial emits a cached copy and then the network result. Every fresh result is written
 * back to FileCache and passed to onModelLoaded, which shows it, reports timing and reacts to the
 * server's polling interval. Polling runs through a lazily built PollingSubscriber, but only after
 * startPolling and only while the last model's interval is above zero. The fields model,
 * intervalSeconds and the two timestamps are shared by the one-shot load and the polling
 * callbacks.
 */
package home.cards;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.licai.ui.FinancialFragment;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;
import com.sylara.finance.utils.RequestStatsReporter;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 财富module的presenter
 */

public class FinancialPresenter extends LazyFragmentPresenter<FinancialFragment> {

    /**
     * Created by the first refreshWithInterval call made while polling, then reused for every
     * later start or cancel.
     */
    PollingSubscriber<FinancialModel> loader;
    private FinancialModel model;
    private boolean polling = false;
    private int intervalSeconds = 0;
    /**
     * Start times for timing reports; zero means that source has already been reported for the
     * current load.
     */
    private long requestTime = 0;
    private long cacheTime = 0;


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    public void loadFinancial() {
        // Both timers start now, because the cached and the network emissions are timed from the
        // same moment.
        cacheTime = requestTime = System.currentTimeMillis();
        Observable<FinancialModel> financial = ApiFactory.INSTANCE.getBaseApiService().getFinancial();
        if (getActivity() == null || getView() == null) return;
        // Only the first load, before any model exists, reads the cache; later loads show network
        // data only.
        if (model == null) {
            financial = Observable.concat(cachedObservable(), financial);
            getView().showLoading();
        }
        // Errors are delivered after items already queued, so a cached model still reaches the
        // view before a network failure. The chain is dropped when the fragment is destroyed.
        financial.doOnNext(this::saveToCache)
                .compose(getView().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(this::onModelLoaded, this::onLoadError, this::hideLoading);
    }

    private void saveToCache(FinancialModel financialModel) {
        try {
            // Models read from the cache are not written back to the file they came from.
            if (!financialModel.isFromCache()) {
                FileCache.getInstance(getActivity()).writeJson("FinancialModel", financialModel);
            }
        } catch (Exception e) {
            AppLog.debug("保存缓存出错");
        }
    }

    private void hideLoading() {
        if (getView() != null) {
            getView().finishRefresh();
        }
    }

    private void onLoadError(Throwable throwable) {
        // The error state is set only when nothing has been shown; with a model on screen, a
        // failure just ends the refresh. A ResultException with code 2, or any other throwable,
        // sets progress 1, and other result codes set 0.
        if (model == null && getView() != null) {
            RequestStatsReporter.INSTANCE.reportRequest(System.currentTimeMillis() - requestTime, "/app/tab/steady/template");
            requestTime = 0;
            if (throwable instanceof ResultException) {
                if (2 == ((ResultException) throwable).getCode()) {
                    getView().setLoadingProgress(1);
                } else {
                    getView().setLoadingProgress(0);
                }
            } else {
                getView().setLoadingProgress(1);
            }

        }
        if (getView() != null) {
            getView().finishRefresh();
        }
    }

    private void onModelLoaded(FinancialModel factModel) {

        if (factModel == null) {
            return;
        } else {

            // A changed interval restarts or cancels polling, though refreshWithInterval does
            // nothing unless startPolling was called.
            if (intervalSeconds != factModel.getIntervalTime()) {
                intervalSeconds = factModel.getIntervalTime();
                refreshWithInterval();
            }
        }
        model = factModel;
        if (getView() == null) return;

        boolean fromCache = factModel.isFromCache();
        // Example: a cache hit 40 ms after the request reports 40 as a cache timing and clears
        // cacheTime. The network reply at 300 ms reports 300 and clears requestTime. Later polling
        // results find requestTime at 0 and are not reported.
        long startTime = fromCache ? cacheTime : requestTime;
        if (startTime != 0) {
            long time = System.currentTimeMillis() - startTime;
            RequestStatsReporter.INSTANCE.reportRequest(fromCache, time, true, "/app/tab/steady/template");
        }
        if (fromCache) {
            cacheTime = 0;
        } else {
            requestTime = 0;
        }

        getView().showContent();
        getView().finishRefresh();
        getView().showFinancialModel(factModel);
    }

    private Observable<FinancialModel> cachedObservable() {
        return Observable.<FinancialModel>create(this::readCachedModel);
    }

    private void readCachedModel(Subscriber<? super FinancialModel> subscriber) {
        // The read always ends with onCompleted, even when nothing was found or reading failed, so
        // concat moves on to the network request.
        if (!subscriber.isUnsubscribed()) {
            FinancialModel model = null;
            try {
                model = FileCache.getInstance(getActivity()).readJson("FinancialModel", FinancialModel.class);
            } catch (Exception e) {
                AppLog.logException(e);
            }
            if (model != null) {
                model.setFromCache(true);
                subscriber.onNext(model);
            }
            subscriber.onCompleted();
        }
    }


    /**
     * Removes, in place, every section that is null or has a null or empty column list. A null
     * head returns null, and a null column list is left as is.
     */
    public FinancialModel.FinancialNestBean filterEmptySections(FinancialModel.FinancialNestBean head) {
        if (head == null) {
            return null;// 过滤Head
        }
        List<SectionBean> columnList = head.getColumnList();
        if (columnList == null) {
            head.setColumnList(null);
            return head;
        } else {// 过滤Section
            Iterator<SectionBean> iterator = columnList.iterator();
            while (iterator.hasNext()) {
                SectionBean next = iterator.next();
                // Filter Section
                if (next == null || next.getColumnList() == null || next.getColumnList().size() == 0) {
                    // Remove Column Item & Section
                    iterator.remove();
                }
            }

            head.setColumnList(columnList);
        }
        return head;
    }

    private void initLoader() {
        // The polling request shares the result, error and completion handlers with loadFinancial
        // but never reads the cache.
        loader = new PollingSubscriber<FinancialModel>(ApiFactory.INSTANCE.getBaseApiService().getFinancial()
                .doOnNext(this::persistModel))
                .setOnNext(this::onModelLoaded)
                .setOnError(this::onLoadError)
                .setOnCompleted(this::hideLoading);
    }

    private void persistModel(FinancialModel financialModel) {
        try {
            if (!financialModel.isFromCache()) {
                FileCache.getInstance(getActivity()).writeJson("FinancialModel", financialModel);
            }
        } catch (Exception e) {
            AppLog.debug("保存缓存出错");
        }
    }

    public void refreshWithInterval() {
        if (!polling) return;
        if (loader == null) {
            initLoader();
        }
        // An interval of zero or less cancels polling; an interval of 30, for example, passes 30
        // to startPolling.
        if (intervalSeconds > 0) {
            loader.startPolling(intervalSeconds);
        } else {
            loader.cancel();
        }
    }

    public void startPolling() {
        polling = true;
        refreshWithInterval();
    }

    public void stopPolling() {
        // Cancels before clearing the flag, so refreshWithInterval cannot restart polling until
        // startPolling is called again.
        if (loader != null) loader.cancel();
        polling = false;
    }

}
