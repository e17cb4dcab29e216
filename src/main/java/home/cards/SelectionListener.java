/*
 * Callback that reports a chosen position to the registered listener.
 */
package home.cards;

public interface SelectionListener {
    void onSelected(int position);
}
