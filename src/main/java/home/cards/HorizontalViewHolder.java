/*
 * Holds the RecyclerView found at adapter_horizontal_rv_item, so an outer list row can host a
 * nested list.
 */
package home.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.finance.R;

public class HorizontalViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView list;

    public HorizontalViewHolder(View itemView) {
        super(itemView);
        list = (RecyclerView) itemView.findViewById(R.id.adapter_horizontal_rv_item);
    }
}
