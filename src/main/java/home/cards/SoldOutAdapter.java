/*
 * Shows one text row from the adapter_loan_soldout layout, with text fixed when the adapter is
 * built. With no setter, new text needs a new adapter instance.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

public class SoldOutAdapter extends MarginDelegateAdapter<RecyclerView.ViewHolder> {

    /**
     * Copied into the TextView on every bind.
     */
    private String text;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((SoldOutHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SoldOutAdapter(String text){
        this.text = text;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        // No background color is set on this helper.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 76;
    }

    @NonNull
    public SoldOutHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loan_soldout, parent, false);
        return new SoldOutHolder(rootView);
    }

    public void bindHolder(@NonNull SoldOutHolder holder, final int position) {
        // Rebinding a recycled holder overwrites whatever text it showed before.
        holder.soldOutText.setText(text);
    }


    public static class SoldOutHolder extends RecyclerView.ViewHolder {

        public TextView soldOutText;

        public SoldOutHolder(View itemView) {
            super(itemView);
            soldOutText = (TextView) itemView.findViewById(R.id.adapter_sold_out_text);
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, even when text is null or empty.
        return 1;
    }
}
