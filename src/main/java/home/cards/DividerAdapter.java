/*
 * Supplies one divider row to a vlayout delegate list. It always reports one item of a fixed view
 * type and inflates the line layout for it. At bind time it shows or hides the row according to a
 * flag set once in the constructor. Hiding uses INVISIBLE, so the row keeps its space either way.
 */
package home.cards;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

public class DividerAdapter extends MarginDelegateAdapter<RecyclerView.ViewHolder> {

    /**
     * Chosen once per instance and read only in bindHolder.
     */
    private boolean visible = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((DividerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DividerAdapter() {
        // The no-argument form keeps the divider visible.
        this(true);
    }

    public DividerAdapter(boolean addBacKGroundColor) {
        this.visible = addBacKGroundColor;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        // The helper paints this fixed color behind the single row, whatever the visible flag
        // says.
        helper.setBgColor(0xFFF7F8FA);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 28;
    }

    public DividerHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_line, parent, false);
        return new DividerHolder(rootView);
    }

    public void bindHolder(DividerHolder holder, final int position) {
        if (visible) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's height, so the rows around it do not
            // shift.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }


    public static class DividerHolder extends RecyclerView.ViewHolder {

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
