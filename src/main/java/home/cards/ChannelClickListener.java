/*
 * Callback that reports a tapped share channel's type code and its adapter position.
 */
package home.cards;

public interface ChannelClickListener {
    void onClick(int type, int position);
}
