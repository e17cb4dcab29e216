/*
 * Holds the sort control views of a fund list header and shows the icon for the current sort type.
 */
package home.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class SortViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout sortLayout;

    public ImageView sortImage;

    public TextView netValueHint;

    public SortViewHolder(View view) {
        super(view);
        sortLayout = (RelativeLayout) view.findViewById(R.id.my_fund_sort);
        sortImage = (ImageView) view.findViewById(R.id.myfund_sort_img);
        netValueHint=(TextView)view.findViewById(R.id.myfund_net_value_hint);
    }

    /**
     * Type 1 shows the descending icon and 2 the ascending one; 0 and any other value fall back to
     * the original-order icon, matching the presenter's sortType, where 0 means unsorted.
     */
    public void setSortState(int sortType){
        if(sortType==1){
            sortImage.setImageResource(R.drawable.myfund_desc);
        }else if(sortType==2){
            sortImage.setImageResource(R.drawable.myfund_asc);
        }else {//sort_origin
            sortImage.setImageResource(R.drawable.myfund_origin_sort);
        }
    }
}
