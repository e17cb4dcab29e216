package home.cards;

/**
 * The text of a TextView after a change.
 */
public final class TextChangeEvent {
    private final CharSequence text;

    public TextChangeEvent(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
