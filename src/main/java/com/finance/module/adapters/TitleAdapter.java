/*
 * Supplies a one-row title section for a vlayout DelegateAdapter list: a white single-item layout
 * whose view is inflated from one of two layouts and shows a title and an optional divider
 * underneath. The constructors fix the layout choice and the divider flag, and setTitle swaps the
 * text later and triggers a rebind of that one row.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class TitleAdapter extends DelegateAdapter.Adapter<TitleAdapter.TitleHolder> {

    public static final int HOT_TYPE = 1;

    private String mTitle;
    private boolean mLineShown;  //是否显示下方分隔线

    /**
     * -1 selects the default layout; only a value equal to HOT_TYPE switches onCreateViewHolder to
     * adapter_title2, and the two-argument and one-argument constructors leave it at -1.
     */
    private int mType = -1;   //类型

    public TitleAdapter(String title, boolean lineShown) {
        mTitle = title;
        mLineShown = lineShown;
    }

    public TitleAdapter(String title,boolean lineShown,int type){
        mTitle = title;
        mLineShown = lineShown;
        mType = type;
    }

    public TitleAdapter(boolean lineShown) {
        mLineShown = lineShown;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out exactly one item, which matches getItemCount returning 1.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // fixed view type shared by all title items
        return 52;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TitleHolder holder;
        // The type is fixed at construction, so every holder this adapter creates comes from the
        // same layout.
        if(mType == HOT_TYPE){
            holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_title2, parent, false));
        }else{
            holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_title, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        // A null or empty title leaves the text view as inflated, or as a recycled holder last
        // showed it; the one-argument constructor leaves mTitle null, so its row shows the
        // layout's own text until setTitle supplies one.
        if (!TextUtils.isEmpty(mTitle)) {
            holder.mTitleText.setText(mTitle);
        }
        // The divider is set both ways on every bind because holders may be reused, and GONE
        // removes its space rather than just hiding it.
        if (mLineShown)
            holder.mLineView.setVisibility(View.VISIBLE);
        else
            holder.mLineView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void setTitle(String title) {
        mTitle = title;
        // notifyDataSetChanged makes the list rebind the single row, so the new text reaches
        // onBindViewHolder.
        notifyDataSetChanged();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        private TextView mTitleText;
        private View mLineView;

        public TitleHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) itemView.findViewById(R.id.title_text);
            mLineView = itemView.findViewById(R.id.divide_line);
            // Any exception from making the text bold is swallowed, including one from a null text
            // view if the layout lacks title_text, so holder creation continues with normal
            // weight.
            try{
                mTitleText.getPaint().setFakeBoldText(true);
            }catch (Exception e){
            }
        }
    }

}
