package com.sylara.finance.app.component.http.callback;

import rx.Subscriber;

/**
 * Subscriber that only sets a request going: the result and any error are dropped.
 */
public class DefaultSubscriber extends Subscriber<Object> {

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
