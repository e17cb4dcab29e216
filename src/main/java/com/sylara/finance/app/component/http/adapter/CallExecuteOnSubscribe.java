/*
 * Runs a Retrofit call synchronously on the subscribing thread, cloning it for each subscriber. It
 * passes the single Response, or the thrown error, to a CallArbiter that serves as the
 * subscriber's subscription and producer. No BaseCallback checks apply here, so a non-successful
 * response is emitted as an ordinary Response.
 */
package com.sylara.finance.app.component.http.adapter;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

final class CallExecuteOnSubscribe<T> implements Observable.OnSubscribe<Response<T>> {
    private final Call<T> call;

    CallExecuteOnSubscribe(Call<T> call) {
        this.call = call;
    }

    @Override public void call(Subscriber<? super Response<T>> subscriber) {
        // Since Call is a one-shot type, clone it for each new subscriber.
        Call<T> sclone = call.clone();

        CallArbiter<T> arbiter = new CallArbiter<>(sclone, subscriber);
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);

        Response<T> response;
        try {
            response = sclone.execute();
        } catch (Throwable t) {
            // Fatal throwables propagate. Others go to the arbiter, and the return keeps
            // emitResponse from running without a response.
            Exceptions.throwIfFatal(t);
            arbiter.emitError(t);
            return;
        }

        arbiter.emitResponse(response);
    }
}
