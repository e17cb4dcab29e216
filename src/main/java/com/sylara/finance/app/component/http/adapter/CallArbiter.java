/*
 * Keeps its state in the inherited AtomicInteger and moves it with compareAndSet, so request and
 * emitResponse can run on different threads. Whichever of the two comes second delivers: request
 * then response goes WAITING, REQUESTED, TERMINATED; response then request goes WAITING,
 * HAS_RESPONSE, TERMINATED. emitError moves to TERMINATED directly.
 */
package com.sylara.finance.app.component.http.adapter;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Response;

import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaPlugins;

/**
 * Hands the one response of a call to its subscriber once the subscriber has asked for it, in
 * whichever order the request and the response arrive; unsubscribing cancels the call.
 */
final class CallArbiter<T> extends AtomicInteger implements Subscription, Producer {
    private static final int STATE_WAITING = 0;
    private static final int STATE_REQUESTED = 1;
    private static final int STATE_HAS_RESPONSE = 2;
    private static final int STATE_TERMINATED = 3;

    private final Call<T> call;
    private final Subscriber<? super Response<T>> subscriber;
    private volatile boolean unsubscribed;
    private volatile Response<T> response;

    CallArbiter(Call<T> call, Subscriber<? super Response<T>> subscriber) {
        super(STATE_WAITING);
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void unsubscribe() {
        unsubscribed = true;
        call.cancel();
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void request(long amount) {
        // A request for zero items leaves the state at WAITING.
        if (amount == 0) {
            return;
        }
        // A failed compareAndSet means the other side changed the state meanwhile, so the loop
        // reads it again.
        while (true) {
            int state = get();
            if (state == STATE_WAITING) {
                if (compareAndSet(STATE_WAITING, STATE_REQUESTED)) {
                    return;
                }
            } else if (state == STATE_HAS_RESPONSE) {
                if (compareAndSet(STATE_HAS_RESPONSE, STATE_TERMINATED)) {
                    deliverResponse(response);
                    return;
                }
            } else {
                // Already requested or finished: nothing more to hand on.
                return;
            }
        }
    }

    void emitResponse(Response<T> response) {
        while (true) {
            int state = get();
            if (state == STATE_WAITING) {
                // Stored before the state change, and volatile, so a request that sees
                // HAS_RESPONSE reads this value.
                this.response = response;
                if (compareAndSet(STATE_WAITING, STATE_HAS_RESPONSE)) {
                    return;
                }
            } else if (state == STATE_REQUESTED) {
                if (compareAndSet(STATE_REQUESTED, STATE_TERMINATED)) {
                    deliverResponse(response);
                    return;
                }
            } else {
                // A second response, or one after emitError, ends up here.
                throw new IllegalStateException("A call has only one response, state " + state);
            }
        }
    }

    void emitError(Throwable t) {
        set(STATE_TERMINATED);
        if (!isUnsubscribed()) {
            try {
                subscriber.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                // When onError itself throws, both errors go to RxJava's global handler, since the
                // subscriber can take nothing more.
                RxJavaPlugins.getInstance().getErrorHandler().handleError(new CompositeException(t, inner));
            }
        }
    }

    private void deliverResponse(Response<T> response) {
        try {
            if (!isUnsubscribed()) {
                subscriber.onNext(response);
            }
        } catch (Throwable t) {
            // A throwing onNext turns into onError and onCompleted is skipped; fatal errors are
            // rethrown first.
            Exceptions.throwIfFatal(t);
            try {
                subscriber.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.getInstance().getErrorHandler().handleError(new CompositeException(t, inner));
            }
            return;
        }
        try {
            if (!isUnsubscribed()) {
                subscriber.onCompleted();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            // After onCompleted has been called, onError would break the subscriber's contract, so
            // this failure only reaches the global handler.
            RxJavaPlugins.getInstance().getErrorHandler().handleError(t);
        }
    }
}
