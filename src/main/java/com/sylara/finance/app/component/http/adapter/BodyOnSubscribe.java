/*
 * Unwraps each Retrofit Response into its body for the downstream subscriber, and turns a
 * non-successful response into an HttpException error. call wraps the real subscriber in a
 * BodySubscriber and hands it to the source OnSubscribe, so every response the source emits passes
 * through onNext here. After onNext has sent an error, the terminated flag drops any later
 * onCompleted. A later onError goes to the RxJava plugin error handler instead, so the subscriber
 * never receives two terminal events.
 */
package com.sylara.finance.app.component.http.adapter;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;

final class BodyOnSubscribe<T> implements Observable.OnSubscribe<T> {
    private final Observable.OnSubscribe<Response<T>> source;

    BodyOnSubscribe(Observable.OnSubscribe<Response<T>> source) {
        this.source = source;
    }

    @Override public void call(Subscriber<? super T> subscriber) {
        source.call(new BodySubscriber<T>(subscriber));
    }

    private static class BodySubscriber<R> extends Subscriber<Response<R>> {
        private final Subscriber<? super R> actual;
        // Flag to know if terminal event has already been received
        private boolean terminated;

        BodySubscriber(Subscriber<? super R> actual) {
            // Passing actual to super lets this wrapper share actual's subscription list and
            // producer handling. Whatever the source adds or sets as producer on this wrapper
            // therefore governs the real subscriber's unsubscription and backpressure.
            super(actual);
            this.actual = actual;
        }

        @Override public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                actual.onNext(response.body());
            } else {
                // This is set before onError, so the onCompleted or onError the source sends after
                // this response is suppressed.
                terminated = true;
                Throwable t = new HttpException(response);
                try {
                    actual.onError(t);
                } catch (Throwable inner) {
                    // Fatal errors are rethrown. Otherwise the original HttpException and the one
                    // thrown by the subscriber are combined and sent to the global handler,
                    // because the subscriber can no longer take them.
                    Exceptions.throwIfFatal(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                }
            }
        }

        @Override public void onError(Throwable throwable) {
            if (!terminated) {
                actual.onError(throwable);
            } else {
                // onNext already forwarded the error, a second terminal event is unexpected
                Throwable broken =
                        new AssertionError("This should never happen! Report as a Retrofit bug with the full stacktrace.");
                broken.initCause(throwable);
                RxJavaPlugins.getInstance().getErrorHandler().handleError(broken);
            }
        }

        @Override public void onCompleted() {
            if (!terminated) {
                actual.onCompleted();
            }
        }
    }
}
