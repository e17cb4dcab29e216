/*
 * Adds one empty row used as vertical spacing, with its height set in bindItem from a dp value. A
 * non-compact adapter enforces a floor on that height, while a compact one uses the given height
 * as it is.
 */
package home.cards;

import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

public class MyFundsBlankSpaceAdapter extends MarginDelegateAdapter {

    /**
     * Stored in dp and converted to pixels only at bind time, against the holder's context.
     */
    @Dimension(unit = Dimension.DP)
    private int height;

    private boolean compact = false;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BlankViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MyFundsBlankSpaceAdapter(@Dimension(unit = Dimension.DP) int height) {
        this.height = height;
    }

    public MyFundsBlankSpaceAdapter(@Dimension(unit = Dimension.DP) int height, boolean compact) {
        this.height = height;
        this.compact = compact;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    public BlankViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blank_layout, parent, false);
        return new BlankViewHolder(item);
    }

    public void bindItem(@NonNull BlankViewHolder holder, int position) {
        // No height is set when the holder has no view or no context.
        if (holder.itemView == null || holder.itemView.getContext() == null) {
            return;
        }
        // unless compact, the space is at least 70dp high
        int h = DensityUtils.dp2px(holder.itemView.getContext(), Math.max(height, compact ? 0 : 70));
        ViewGroup.LayoutParams params = holder.spaceView.getLayoutParams();
        params.height = h;
        // Writing the params back with setLayoutParams makes the view request a new layout at the
        // new height.
        holder.spaceView.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        return 67;
    }

    public class BlankViewHolder extends RecyclerView.ViewHolder {

        public View spaceView;

        public BlankViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.myfund_blank_space);
        }

    }

}
