package home.cards;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.TextView;

import rx.Observable;

/**
 * Static factory methods for creating {@linkplain Observable observables} for {@link TextView}.
 */
public final class RxTextView {


    /**
     * Create an observable of text change events for {@code view}.
     */
    @CheckResult
    @NonNull
    public static Observable<TextChangeEvent> textChanges(@NonNull TextView view) {
        // The view is checked when the observable is created, before anyone subscribes.
        Preconditions.requireNonNull(view, "view == null");
        // One TextChangeOnSubscribe instance serves every subscriber of the returned observable.
        return Observable.create(new TextChangeOnSubscribe(view));
    }

}
