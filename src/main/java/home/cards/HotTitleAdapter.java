/*
 * Supplies one fixed title row inflated from a layout, with no data to bind. The row sits in a
 * linear layout with 20dp horizontal padding when a context was given. getItemCount is always 1.
 * The constant view type 65 differs from the types used by the sibling adapters here, so their
 * holders are never mixed.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

public class HotTitleAdapter extends MarginDelegateAdapter {

    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HotTitleViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public HotTitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Without a context dp2px can't be called, so the helper is returned without padding.
        if (context != null) {
            helper.setPadding(DensityUtils.dp2px(context, 20.0F), 0, DensityUtils.dp2px(context, 20.0F), 0);
        }
        return helper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    public HotTitleViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myfund_hot_title, parent, false);
        return new HotTitleViewHolder(item);
    }

    /**
     * Nothing is bound because the inflated layout is static, so a recycled holder needs no reset.
     */
    public void bindItem(@NonNull HotTitleViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return 65;
    }

    public static class HotTitleViewHolder extends RecyclerView.ViewHolder {
        public HotTitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
