package home.cards;

/**
 * One row of a BaseListAdapter: its data and the view type that picks its binder.
 */
public class ListItem {
    public Object data;
    public int viewType;

    public ListItem(Object data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }
}
