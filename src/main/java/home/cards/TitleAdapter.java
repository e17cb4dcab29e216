/*
 * Single-row section header for a vlayout-backed list: it always reports one item with view type
 * 52 and uses a SingleLayoutHelper with background colour 0xfff7f8fa. It inflates adapter_title2
 * when layoutType is 1 and adapter_title otherwise. Binding sets the title text and shows or hides
 * the divider, and setTitle changes the text and refreshes the row.
 */
package home.cards;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

public class TitleAdapter extends MarginDelegateAdapter {

    private String title;
    private boolean showDivider;
    /**
     * Stays -1 under the two-argument and divider-only constructors, which selects adapter_title.
     */
    private int layoutType = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder producing a TitleViewHolder, which createHolder
        // does on both branches.
        bindTitle((TitleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TitleAdapter(String title, boolean showDivider) {
        this.title = title;
        this.showDivider = showDivider;
    }

    public TitleAdapter(String title, boolean showDivider, int layoutType) {
        this.title = title;
        this.showDivider = showDivider;
        this.layoutType = layoutType;
    }

    /**
     * Title-less constructor. The header shows the layout's own text until setTitle supplies one.
     */
    public TitleAdapter(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setBgColor(0xfff7f8fa);
        return singleLayoutHelper;
    }

    public TitleViewHolder createHolder(ViewGroup parent, int viewType) {
        if (layoutType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_title2, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_title, parent, false);
            return new TitleViewHolder(view);
        }
    }

    public void bindTitle(TitleViewHolder holder, int position) {
        // An empty or null title skips setText, leaving whatever text the view already holds.
        if (!TextUtils.isEmpty(title)) {
            holder.titleText.setText(title);
        }
        if (showDivider) {
            holder.divideLine.setVisibility(View.VISIBLE);
        } else {
            holder.divideLine.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // notifyDataSetChanged rebinds the single row so the new title appears.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 52;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private View divideLine;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            divideLine = itemView.findViewById(R.id.divide_line);

            // Bolding is applied through the paint. Any failure is swallowed, and the title then
            // stays in regular weight.
            try {
                titleText.getPaint().setFakeBoldText(true);
            } catch (Exception e) {

            }
        }
    }
}
