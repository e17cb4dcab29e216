/*
 * Shows a single notice row in a vlayout linear section, driven by the text and listeners passed
 * to setNotice. Each setNotice call stores the notice, the row click listener, the icon mode and
 * the arrow listener, then calls notifyDataSetChanged so onBindViewHolder re-applies them to the
 * one holder. When the notice text is empty the row is hidden and only the divider shows, so the
 * item count stays at one either way.
 */
package com.finance.module.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class MineNoticeAdapter extends DelegateAdapter.Adapter<MineNoticeAdapter.MineNoticeAdapterHolder> {

    /**
     * Text shown in the row; null or empty hides the row on bind.
     */
    private String notice;
    /**
     * Chooses the trailing icon: true shows the red arrow, false shows the close icon.
     */
    private boolean isNotice;
    private View.OnClickListener itemOnclick;
    private View.OnClickListener arrowOnclick;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public MineNoticeAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_notice_linear, parent, false);
        return new MineNoticeAdapterHolder(view);
    }

    /**
     * Short form for the arrow style: isNotice is true and arrowOnclick is null, so the arrow's
     * click listener is cleared on bind.
     */
    public void setNotice(String notice, View.OnClickListener listener){
        this.setNotice(notice,listener,true,null);
    }

    public void setNotice(String notice, View.OnClickListener listener,boolean isNotice,View.OnClickListener arrowOnclick){
        this.notice = notice;
        this.itemOnclick = listener;
        this.isNotice = isNotice;
        this.arrowOnclick = arrowOnclick;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MineNoticeAdapterHolder holder, int position) {
        // TextUtils.isEmpty treats null and "" alike, so a cleared notice collapses the row and
        // shows the divider in its place instead of an empty bar.
        if(TextUtils.isEmpty(notice)){
            holder.root.setVisibility(View.GONE);
            holder.divderLine.setVisibility(View.VISIBLE);
        }else{
            holder.root.setVisibility(View.VISIBLE);
            holder.divderLine.setVisibility(View.GONE);
            holder.hint.setText(notice);
            holder.itemView.setOnClickListener(itemOnclick);
            // Both branches attach arrowOnclick and differ only in the drawable, so the icon's
            // click behaviour always comes from the last setNotice argument.
            if(isNotice){
                holder.advance.setImageResource(R.drawable.icon_advance_more_red);
                holder.advance.setOnClickListener(arrowOnclick);
            }else{
                holder.advance.setImageResource(R.drawable.icon_close);
                holder.advance.setOnClickListener(arrowOnclick);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one item; visibility, not the count, handles an empty notice.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type shared by the single position.
        return 35;
    }

    /**
     * Holds the row's child views, looked up once per inflation so bind only sets visibility, text
     * and listeners.
     */
    public class MineNoticeAdapterHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private TextView hint;
        private View divderLine;
        private ImageView advance;
        public MineNoticeAdapterHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.mine_safe_hint);
            hint = itemView.findViewById(R.id.mine_safe_text);
            divderLine = itemView.findViewById(R.id.mine_header_divider);
            advance = itemView.findViewById(R.id.mine_notice_advance);
        }
    }

}
