/*
 * Called after the delete dialog starts a delete and closes.
 */
package home.cards;

public interface  OnDeleteListener {
       void onDelete();
}
