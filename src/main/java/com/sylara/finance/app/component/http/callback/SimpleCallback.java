package com.sylara.finance.app.component.http.callback;

import rx.Subscriber;

/**
 * Subscriber for requests whose answer nobody reads: the result and any error are dropped.
 */
public class SimpleCallback extends Subscriber<Object> {

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCompleted() {
    }
}
