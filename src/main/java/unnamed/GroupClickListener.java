package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A tap on a group of a screen's expandable list; the screen says whether it handled it.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    public interface Host {
        boolean onGroupItemClick(int groupPosition);
    }

    private final Host host;

    public GroupClickListener(Host host) {
        this.host = host;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return host.onGroupItemClick(groupPosition);
    }
}
