/*
 * Turns a TextView's TextWatcher callbacks into an RxJava stream of TextChangeEvent. Each call
 * registers its own watcher for one subscriber and ties the watcher's removal to that subscriber's
 * unsubscription. It then emits the current text, so a new subscriber always gets a first value.
 */
package home.cards;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Emits the view's current text at once, then its text after every change, until the subscriber
 * unsubscribes; the watcher is removed on the main thread.
 */
final class TextChangeOnSubscribe implements Observable.OnSubscribe<TextChangeEvent> {
    private final TextView view;

    TextChangeOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super TextChangeEvent> subscriber) {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops events that arrive after unsubscription but before the watcher has been
                // removed on the main thread.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new TextChangeEvent(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        view.addTextChangedListener(watcher);
        // MainThreadSubscription runs onUnsubscribe on the main thread. Unsubscribing from another
        // thread therefore still changes the view's listeners only on the main thread.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.removeTextChangedListener(watcher);
            }
        });
        // The current text is emitted after the watcher is attached, so a change made between the
        // two steps still reaches the subscriber.
        subscriber.onNext(new TextChangeEvent(view.getText()));
    }
}
