/*
 * Fetches one page of messages for MessageListActivity and turns the result into view calls. The
 * request uses the shared MessageListParam for type, page, size and time cursor, runs on the io
 * scheduler, and is delivered on the main thread until the activity is destroyed. Each response
 * first ends the refresh and hides loading, then branches on the param's refreshing flag and mode.
 * That choice decides between full-screen empty or error states, a toast, the load-more footer's
 * failure or end state, and delivering the data.
 */
package com.sylara.finance.message;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.MessageList;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;

import home.cards.BasePresenter;
import home.cards.CollectionUtils;
import home.cards.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListPresenter extends BasePresenter<MessageListActivity> {

    public void fetchMessages(MessageListParam listParam){
        // Makes no request while the activity or view is detached or no param is given.
        if (getActivity() == null || getView() == null || listParam == null){
            return;
        }
        ApiFactory.INSTANCE.getBaseApiService()
                .getMessageList(listParam.getType(), listParam.getPage(), listParam.getPageSize(), listParam.getLastMessageTime())
                .compose(getView().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<MessageList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        finishRefresh();
                        hideLoading();
                        if (listParam != null) {
                            // When refreshing is true the list already holds data, so errors do
                            // not replace it with a full-screen state.
                            if (listParam.getRefreshing()) {
                                // A failure beyond page 1 marks the load-more footer as failed;
                                // otherwise the toast says "Something went wrong, take a look at
                                // something else first".
                                if (listParam.getPage() > 1) {
                                    showLoadFailed();
                                } else {
                                    ToastUtils.show("出错了，先看看别的吧~");
                                }
                            } else if (e instanceof ResultException) {
                                int code = ((ResultException) e).getCode();
                                if (32 == code) {
                                    showErrorView(0);
                                } else {
                                    showErrorView(1);
                                }
                            }
                        }else{
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onNext(MessageList messageList) {
                        onListLoaded(messageList);
                    }

                    public void onListLoaded(MessageList messageList){
                        finishRefresh();
                        hideLoading();
                        if (listParam == null) {
                            showEmptyView();
                            return;
                        }else if (messageList == null || messageList.getData() == null || CollectionUtils.isEmpty(messageList.getData().getList())) {
                            // An empty first load shows the empty view. After content exists, an
                            // empty load-more ends paging and an empty refresh shows the error
                            // toast.
                            if (!listParam.getRefreshing()) {
                                showEmptyView();
                            } else {
                                switch (listParam.getMode()) {
                                    case UP:
                                        markNoMore();
                                        break;
                                    default:
                                        ToastUtils.show("出错了，先看看别的吧~");
                                }
                            }

                            return;
                        }else{
                            dispatchMessages(messageList.getData());
                        }
                    }

                });
    }

    /**
     * Each helper below forwards to the activity only while getView() is non-null, because
     * responses can arrive after the view detaches.
     */
    private void dispatchMessages(MessageList.Data data){
        if(getView() != null){
            getView().showMessages(data);
        }
    }

    private void hideLoading(){
        if(getView() != null){
            getView().hideLoading();
        }
    }

    private void markNoMore(){
        if(getView() != null){
            getView().setHasMore(false);
        }
    }

    private void showLoadFailed(){
        if(getView() != null){
            getView().showLoadFailed();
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

    private void finishRefresh(){
        if(getView() != null){
            getView().finishRefresh();
        }
    }
}
