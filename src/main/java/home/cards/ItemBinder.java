package home.cards;

/**
 * Binds the rows of one view type of a BaseListAdapter into views inflated from getLayoutId().
 */
public interface ItemBinder<T> {

    boolean isForViewType(T item, int position);

    void bindItem(ItemViewHolder holder, T item, int position);

    int getLayoutId();
}
