package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in the interest list of a details screen (a record or the "more" footer). The screen
 * that sets it does the work in onInterestItemClick.
 */
public class InterestItemClickListener implements AdapterView.OnItemClickListener {

    public interface Host {
        void onInterestItemClick(AdapterView<?> parent, View view, int position);
    }

    private final Host host;

    public InterestItemClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.onInterestItemClick(parent, view, position);
    }
}
