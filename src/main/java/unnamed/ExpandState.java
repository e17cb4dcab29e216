package unnamed;

/**
 * Whether a product's group of a details list is open.
 */
public class ExpandState {

    public String itemId;
    public boolean expanded;

    public ExpandState(String itemId, boolean expanded) {
        this.itemId = itemId;
        this.expanded = expanded;
    }
}
