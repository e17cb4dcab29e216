/*
 * Click listener that holds a fixed item position and forwards each click, with that position and
 * the clicked view, to a ClickAction, so one action can serve many rows.
 */
package home.cards;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final int position;
    final ClickAction action;

    public PositionClickListener(ClickAction action, int position) {
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position is the value given at construction, not one looked up at click time.
        action.onAction(position, view);
    }

    public interface ClickAction {

        void onAction(int position, View view);

    }
}
