package com.sylara.finance.pandora.rxlifecycle;

import rx.Observable;

/**
 * Cuts the bound stream at the first item of the lifecycle signal: the stream completes there.
 */
public final class LifecycleTransformer<T> implements Observable.Transformer<T, T> {
    private final Observable<?> signal;

    LifecycleTransformer(Observable<?> signal) {
        this.signal = signal;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        return source.takeUntil(signal);
    }
}
