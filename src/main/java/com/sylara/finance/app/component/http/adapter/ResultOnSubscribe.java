/*
 * Turns the source's response stream into a stream of CallResult values, so that failures arrive
 * as items instead of as an error. Each Response becomes CallResult.response. An upstream error
 * becomes one CallResult.error item followed by onCompleted. The wrapper subscriber is built on
 * the downstream, so subscription and backpressure stay with the downstream.
 */
package com.sylara.finance.app.component.http.adapter;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;

final class ResultOnSubscribe<T> implements Observable.OnSubscribe<CallResult<T>> {
    private final Observable.OnSubscribe<Response<T>> source;

    ResultOnSubscribe(Observable.OnSubscribe<Response<T>> source) {
        this.source = source;
    }

    @Override public void call(Subscriber<? super CallResult<T>> subscriber) {
        source.call(new ResultSubscriber<T>(subscriber));
    }

    private static class ResultSubscriber<R> extends Subscriber<Response<R>> {
        private final Subscriber<? super CallResult<R>> downstream;

        ResultSubscriber(Subscriber<? super CallResult<R>> downstream) {
            super(downstream);
            this.downstream = downstream;
        }

        @Override public void onNext(Response<R> response) {
            downstream.onNext(CallResult.response(response));
        }

        @Override
        public void onError(Throwable throwable) {
            try {
                // If delivering the error item throws, that new throwable is sent as onError and
                // completion is skipped. If onError also throws, fatal errors rethrow; otherwise
                // both are combined for the plugin error handler.
                downstream.onNext(CallResult.error(throwable));
            } catch (Throwable t) {
                try {
                    downstream.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                }
                return;
            }
            downstream.onCompleted();
        }

        @Override public void onCompleted() {
            downstream.onCompleted();
        }
    }
}
