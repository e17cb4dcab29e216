/*
 * Loads the message center for MessageActivity from the network and keeps a JSON copy in
 * FileCache. While nothing has been shown yet (cachedCenter is null), the stream is the cached
 * copy followed by the network result, so the screen fills from the cache first and is then
 * replaced. Every non-cached item is written back to the cache. Each emitted center goes through
 * onCenterLoaded, which picks the error, empty or content state. The content becomes a single
 * MessageCenterAdapter handed to showMessages.
 */
package com.sylara.finance.message;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.MessageCenter;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;

import home.cards.AppLog;
import home.cards.BasePresenter;
import home.cards.CollectionUtils;
import home.cards.FileCache;
import home.cards.MessageCenterAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<MessageActivity> {
    /**
     * Set only after a non-empty center has been shown. Null means the screen has no content yet,
     * which turns on the cache-first load and lets server errors replace the screen.
     */
    private MessageCenter cachedCenter;
    public void loadMessageCenter(){
        if(getActivity() == null || getView() == null){
            return;
        }
        Observable<MessageCenter> center = ApiFactory.INSTANCE.getBaseApiService().getMessageCenter();
        if(cachedCenter == null){
            // Nothing shown yet: emit the cached copy before the network result
            center = Observable.concat(cacheObservable(), center);
            // The loading view is shown only on this cache-first path; refreshes of content
            // already on screen keep it visible.
            getView().showLoading();
        }
        center
                .doOnNext(messageCenter -> cacheCenter(messageCenter))
                .compose(getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<MessageCenter>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        finishRefresh();
                        if (e instanceof ResultException) {
                            int code = ((ResultException) e).getCode();
                            // Once content is shown, a server error leaves it in place and only
                            // ends the refresh.
                            if (cachedCenter == null) {
                                if (32 == code) {
                                    showErrorView(0);
                                } else {
                                    showErrorView(1);
                                }
                            }
                        } else {
                            // Errors that are not ResultException always show state 1, even over
                            // content already on screen.
                            showErrorView(1);
                        }
                    }

                    @Override
                    public void onNext(MessageCenter messageCenter) {
                        onCenterLoaded(messageCenter);
                    }

                    public void onCenterLoaded(MessageCenter center){
                        finishRefresh();
                        hideLoading();
                        // A center with no data counts as an error, while an empty item list
                        // counts as "no messages".
                        if (center.getData() == null) {
                            showErrorView(1);
                            return;
                        } else if (CollectionUtils.isEmpty(center.getData().getMessageItemList())) {
                            showEmptyView();
                            return;
                        }
                        // Recorded before display, so later loads skip the cache and keep content
                        // on screen when a server error occurs.
                        cachedCenter = center;
                        showCenterData(center.getData());
                    }
                });
    }

    private void cacheCenter(MessageCenter center){
        try{
            // Items read from the cache are not written back; only network results replace the
            // file.
            if(!center.isFromCache()){
                FileCache.getInstance(getActivity()).writeJson("MessageCenter", center);
            }
        }catch(Exception e){
            // Cache write failures are only logged as "error saving cache", so the load still goes
            // on.
            AppLog.debug("保存缓存出错");
        }
    }

    private void showCenterData(MessageCenter.Data data){
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // The whole item list goes into one adapter. showMessages may put the push prompt ahead of
        // it.
        MessageCenterAdapter centerAdapter = new MessageCenterAdapter(data.getMessageItemList());
        adapters.add(centerAdapter);
        if(getView() != null){
            getView().showMessages(data.getTitle(), adapters);
        }
    }

    private Observable<MessageCenter> cacheObservable(){
        // Deferred: the file is read only when concat subscribes, which happens on the io
        // scheduler.
        return Observable.create(subscriber -> readCache(subscriber));
    }

    private void readCache(Subscriber<? super MessageCenter> subscriber){
        if(!subscriber.isUnsubscribed()){
            MessageCenter cached = null;
            try{
                cached = FileCache.getInstance(getActivity()).readJson("MessageCenter", MessageCenter.class);
            }catch(Exception e){
                AppLog.logException(e);
            }
            // A missing or unreadable cache emits nothing, and concat moves straight on to the
            // network request.
            if(cached != null){
                cached.setFromCache(true);
                subscriber.onNext(cached);
            }
            // Completing is what lets concat subscribe to the network observable.
            subscriber.onCompleted();
        }

    }


    private void hideLoading(){
        if(getView() != null){
            getView().hideLoading();
        }
    }
    private void finishRefresh(){
        if(getView() != null){
            getView().finishRefresh();
        }
    }
    private void showErrorView(int type){
        if(getView() != null){
            getView().showErrorView(type);
        }
    }
    private void showEmptyView(){
        if(getView() != null){
            getView().showEmptyView();
        }
    }
}
