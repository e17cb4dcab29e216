/*
 * List adapter for ListItem rows that registers one NewsItemBinder in line mode 2, so the top
 * divider appears only on the first row.
 */
package home.cards;

import android.content.Context;

import java.util.List;

public class NewsListViewAdapter extends BaseListAdapter<ListItem> {

    public NewsListViewAdapter(Context context, List<ListItem> dataHolder) {
        super(context, dataHolder);

        addItemBinder(new NewsItemBinder(2));
    }
}
