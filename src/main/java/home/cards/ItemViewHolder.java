package home.cards;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds a row view and caches the child views looked up by id.
 */
public class ItemViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
