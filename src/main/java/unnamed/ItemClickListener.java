package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of a list was tapped. The screen that sets it does the work in onListItemClick.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    public interface Host {
        void onListItemClick(int position);
    }

    private final Host host;

    public ItemClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.onListItemClick(position);
    }
}
