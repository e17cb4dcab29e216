/*
 * Loads a page of hot topics for a HotTopicFragment and maps the result to view states. loadTopics
 * turns a HotTopicParam into a query map and runs the request on the io scheduler. The result is
 * delivered on the main thread and bound to the fragment's lifecycle until DESTROY. Success and
 * failure both first clear the refresh and loading indicators. They then choose among retry,
 * no-more-data, a toast, a load-error state or appending topics, based on whether the param was
 * already requested and on its mode. Every view call goes through a helper that does nothing when
 * getView returns null.
 */
package home.cards;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.HotTopicModel;
import com.sylara.finance.investment.hottopic.model.HotTopicParam;
import com.sylara.finance.investment.hottopic.view.HotTopicFragment;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotTopicPresenter extends LazyFragmentPresenter<HotTopicFragment> {
    public void loadTopics(final HotTopicParam topicParam, final boolean start) {
        // No request is made without an attached activity, a view and a parameter, and nothing is
        // shown in that case.
        if (getActivity() == null || getView() == null || topicParam == null) {
            return;
        }

        ApiFactory.INSTANCE.getBaseApiService().getTopicList(buildParams(topicParam))
                .compose(getView().<HotTopicModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        dismissLoading();
                        if (topicParam == null) {
                            showState(2);
                        } else {
                            // A param that was already requested gets the retry state. Otherwise a
                            // ResultException with code 32 gives load-error state 0 and any other
                            // code gives state 1. Any other kind of error only clears the
                            // indicators.
                            if (topicParam.isRequested()) {
                                showRetry();
                            } else {
                                if (t instanceof ResultException) {
                                    int errno = ((ResultException) t).getCode();
                                    if (32 == errno) {
                                        showState(0);
                                    } else {
                                        showState(1);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Object item) {
                        handleModel((HotTopicModel) item);
                    }

                    public void handleModel(final HotTopicModel model) {
                        dismissLoading();
                        hideLoading();
                        if (topicParam == null) {
                            showState(2);
                        } else {
                            // Empty data on a requested param ends paging in UP mode and shows a
                            // fixed toast in any other mode. On a param not yet requested it shows
                            // load-error state 2.
                            if (model == null || CollectionUtils.isEmpty(model.getData())) {
                                if (topicParam.isRequested()) {
                                    switch (topicParam.getMode()) {
                                        case UP:
                                            showEmpty();
                                            break;
                                        default:
                                            ToastUtils.show("出错了，先看看别的吧~");
                                            break;
                                    }
                                } else {
                                    showState(2);
                                }
                            } else {
                                if (getView() != null) {
                                    getView().appendTopics(model.getData(), start);
                                }
                            }
                        }

                    }
                });
    }

    private void showState(int state) {
        if (getView() != null) {
            getView().showLoadError(state);
        }
    }

    private void hideLoading() {
        if (getView() != null) {
            getView().showContent();
        }
    }

    private void showEmpty() {
        if (getView() != null) {
            getView().markNoMoreData();
        }
    }

    private void dismissLoading() {
        if (getView() != null) {
            getView().onRefreshComplete();
        }
    }

    private void showRetry() {
        if (getView() != null) {
            getView().onLoadFailed();
        }
    }

    private Map<String, String> buildParams(HotTopicParam topicParam) {
        if (topicParam == null) {
            // A null param falls back to the query map of a default HotTopicParam.
            return new HotTopicParam().toQueryMap();
        } else {
            return topicParam.toQueryMap();
        }
    }

}
