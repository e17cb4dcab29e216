package com.sylara.finance.pandora.rxlifecycle;

import android.support.annotation.NonNull;

import rx.Observable;

public final class ActivityLifecycleUtils {

    private ActivityLifecycleUtils() {
    }

    /**
     * The bound stream ends at the event that closes the current one (CREATE ends at DESTROY,
     * START at STOP, RESUME at PAUSE, PAUSE at STOP, STOP at DESTROY). The lifecycle must replay
     * its current event, as a BehaviorSubject does; bound after DESTROY, the stream fails with
     * OutsideLifecycleException.
     */
    @NonNull
    public static <T> LifecycleTransformer<T> bindActivity(@NonNull Observable<ActivityEvent> lifecycle) {
        return new LifecycleTransformer<>(Observable.combineLatest(
                lifecycle.take(1).map(ActivityLifecycleUtils::closingEvent),
                lifecycle.skip(1),
                (closing, current) -> current == closing)
                .filter(reached -> reached));
    }

    private static ActivityEvent closingEvent(ActivityEvent event) {
        switch (event) {
            case CREATE:
                return ActivityEvent.DESTROY;
            case START:
                return ActivityEvent.STOP;
            case RESUME:
                return ActivityEvent.PAUSE;
            case PAUSE:
                return ActivityEvent.STOP;
            case STOP:
                return ActivityEvent.DESTROY;
            default:
                throw new OutsideLifecycleException("Cannot bind to Activity lifecycle after " + event);
        }
    }
}
