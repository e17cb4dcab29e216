/*
 * Runs a Retrofit call asynchronously for each subscriber. It clones the call, attaches a
 * CallArbiter to the subscriber as both subscription and producer, then enqueues the clone with a
 * BaseCallback. BaseCallback's checks decide the path: a response it accepts reaches the arbiter
 * through emitResponse, and every ResultException it produces goes to emitError. The BaseModel
 * bound on T is required by BaseCallback.
 */
package com.sylara.finance.app.component.http.adapter;

import com.sylara.finance.app.component.http.callback.BaseCallback;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.base.BaseModel;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * 执行call的enqueue方法
 */

final class CallEnqueueOnSubscribe<T extends BaseModel> implements Observable.OnSubscribe<Response<T>> {

    private final Call<T> call;

    CallEnqueueOnSubscribe(Call<T> call) {
        this.call = call;
    }

    @Override
    public void call(Subscriber<? super Response<T>> subscriber) {
        // call 只能执行一次，每个订阅者使用一个 clone
        Call<T> sclone = call.clone();

        final CallArbiter<T> arbiter = new CallArbiter<>(sclone, subscriber);

        // The arbiter is registered as subscription and producer before enqueueing, so both links
        // exist before any result can arrive.
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);

        sclone.enqueue(new BaseCallback<T>() {
            // These two overrides only delegate. BaseCallback's deprecated onResponse and
            // onFailure run the checks and then call onSuccess or onError below.
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onSuccess(Response<T> response) {
                arbiter.emitResponse(response);
            }

            @Override
            public void onError(ResultException ex) {
                Exceptions.throwIfFatal(ex);
                arbiter.emitError(ex);
            }
        });
    }
}
