/*
 * Resubscribes to one source Observable at a fixed interval in seconds and forwards its items,
 * errors and completion to optional callbacks. The work runs on the io scheduler, and the
 * callbacks run on the Android main thread. Callbacks are set through chained setters and read
 * when an event arrives, so they can be changed after polling starts. startPolling replaces any
 * running subscription, and cancel ends it.
 */
package home.cards;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PollingSubscriber<T> {

    private Observable<T> source;

    private Action1<T> onNext;

    private Action1<Throwable> onError;

    private Action0 onCompleted;

    private Subscription subscription;

    private boolean retryEnabled = true;

    public PollingSubscriber(Observable<T> source) {
        this.source = source;
    }

    public PollingSubscriber<T> setOnNext(Action1<T> onNext) {
        this.onNext = onNext;
        return this;
    }

    public PollingSubscriber<T> setOnError(Action1<Throwable> onError) {
        this.onError = onError;
        return this;
    }

    public PollingSubscriber<T> setOnCompleted(Action0 onCompleted) {
        this.onCompleted = onCompleted;
        return this;
    }

    public Subscription startPolling(long jobInterval) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // A non-positive interval only stops the previous poll and returns null.
        if (jobInterval <= 0) {
            return null;
        }

        final PollingSubscriber<T> self = this;
        // The first tick comes after one interval and then one every interval: with 5, the source
        // is subscribed at 5s, 10s and 15s. flatMap merges the results, so a slow source can
        // overlap the next tick.
        subscription = Observable.interval(jobInterval, jobInterval, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<T>>() {
            @Override
            public Observable<T> call(Long aLong) {
                return self.getSource(aLong);
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // On an error the whole chain is resubscribed after one interval, which restarts
                // the tick sequence. With 5, an error at 12s leads to resubscription at 17s and
                // the next source call at 22s. Errors therefore do not reach onError while
                // retrying is enabled.
                return self.retryWithDelay(jobInterval, observable);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        if (onCompleted != null) {
                            onCompleted.call();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onError != null) {
                            onError.call(e);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (onNext != null) {
                            onNext.call(t);
                        }
                    }
                });

        return subscription;
    }

    private Observable getSource(Long aLong) {
        return source;
    }

    private Observable retryWithDelay(long jobInterval, Observable observable) {
        if (!retryEnabled) {
            // 取消订阅可以退出轮询逻辑
            subscription.unsubscribe();
            return null;
        } else {
            return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                @Override
                public Observable<?> call(Throwable throwable) {
                    return Observable.timer(jobInterval, TimeUnit.SECONDS);
                }
            });
        }
    }

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
