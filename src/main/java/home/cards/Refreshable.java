/*
 * Declares a single refresh action for components whose content can be reloaded.
 */
package home.cards;

public interface Refreshable {
    void refresh();
}
