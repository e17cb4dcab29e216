package com.sylara.finance.pandora.rxlifecycle;

import android.support.annotation.NonNull;

import rx.Observable;

public final class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    /**
     * The bound stream ends when the lifecycle emits the given event.
     */
    @NonNull
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(@NonNull Observable<R> lifecycle,
                                                                @NonNull final R event) {
        return new LifecycleTransformer<>(lifecycle.filter(current -> current.equals(event)));
    }
}
