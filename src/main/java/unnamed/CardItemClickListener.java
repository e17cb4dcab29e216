package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a card in a screen's list of bank cards.
 */
public class CardItemClickListener implements AdapterView.OnItemClickListener {

    public interface Host {
        void onCardItemClick(int position);
    }

    private final Host host;

    public CardItemClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.onCardItemClick(position);
    }
}
