/*
 * Callback that hands the implementer the new index whenever the caller reports a change.
 */
package home.cards;

public interface IndexCallback {
    void onIndexChanged(int index);
}
