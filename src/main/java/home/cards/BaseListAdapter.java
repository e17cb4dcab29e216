/*
 * Adapts a caller-owned list for a ListView. Each row's view type is the index of the first
 * registered binder that accepts the item. getView inflates that binder's layout once per recycled
 * view, keeps an ItemViewHolder in the view's tag, and has the binder fill it.
 */
package home.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list that the caller keeps filling; each row is drawn by the first added
 * binder that accepts it.
 */
public class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so after changing it the caller must call
     * notifyDataSetChanged.
     */
    private final List<T> items;
    private final List<ItemBinder<T>> binders = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Add binders before the adapter is set on the ListView, which reads getViewTypeCount at that
     * point. Their order decides which binder wins.
     */
    public void addItemBinder(ItemBinder<T> binder) {
        binders.add(binder);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, even when no binders are registered.
        return Math.max(1, binders.size());
    }

    /**
     * Example: with binders A then B, an item that only B accepts gets type 1. If no binder
     * accepts it, the row gets the ignore type and is not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == IGNORE_ITEM_VIEW_TYPE) {
            return new View(context);
        }
        ItemBinder<T> binder = binders.get(viewType);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(binder.getLayoutId(), parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        binder.bindItem(holder, getItem(position), position);
        return convertView;
    }
}
