/*
 * Nests a horizontally scrolling RecyclerView as one full-width row of a vertical virtual layout,
 * and shows the wrapped adapter inside it. The constructor chain fills in defaults: no shared
 * pool, wrap-content height and no bottom margin. It then builds a horizontal layout manager and
 * an inner delegate adapter around the given adapter. Creating a holder sizes the nested list and
 * attaches the layout manager. Binding re-attaches it and sets the inner adapter, both through
 * attachLayoutManager.
 */
package com.finance.module.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.finance.module.adapters.holder.HorizontalRecyclerViewHolder;

public class HorizontalRecycerViewAdapter extends DelegateAdapter.Adapter<HorizontalRecyclerViewHolder> {

    private DelegateAdapter innerAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * The RecyclerView that last received the shared layout manager, used to detach it before
     * moving it elsewhere.
     */
    private RecyclerView attachedView;

    /**
     * Optional pool shared with other nested lists so their item views can be recycled across
     * rows. Null leaves the nested list with its own pool.
     */
    private RecyclerView.RecycledViewPool innerPool;

    // 定义子RecyclerView的高
    private int viewHeight = -1;
    private int marginBottom = 0;
    private SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();

    public HorizontalRecycerViewAdapter(Context context,
                                        DelegateAdapter.Adapter adapter) {
        this(context, adapter, null);
    }

    public HorizontalRecycerViewAdapter(Context context,
                                        DelegateAdapter.Adapter adapter, RecyclerView.RecycledViewPool pool) {
        this(context, adapter, pool, -1);
    }

    public HorizontalRecycerViewAdapter(Context context,
                                        DelegateAdapter.Adapter adapter, RecyclerView.RecycledViewPool pool, int viewHeight) {
        this(context, adapter, pool, viewHeight, 0);
    }

    public HorizontalRecycerViewAdapter(Context context,
                                        DelegateAdapter.Adapter adapter, RecyclerView.RecycledViewPool pool, int viewHeight, int marginBottom) {
        // The single row sits on a white background.
        singleLayoutHelper.setBgColor(Color.WHITE);

        // One layout manager and one inner adapter exist per instance and are reused by the
        // holder. A layout manager can be attached to only one RecyclerView at a time, so it is
        // moved to whichever holder is created or bound last.
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setOrientation(VirtualLayoutManager.HORIZONTAL);
        innerAdapter = new DelegateAdapter(layoutManager);
        innerAdapter.addAdapter(adapter);
        this.innerPool = pool;
        this.viewHeight = viewHeight;
        this.marginBottom = marginBottom;
    }

    @Override
    public int getItemViewType(int position) {
        return 4;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return singleLayoutHelper;
    }

    @Override
    public HorizontalRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 初始化子RecyclerView
        HorizontalRecyclerViewHolder holder = new HorizontalRecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_recyclerview, parent, false));

        // A viewHeight of -1 means wrap content. Any other value is used as a pixel height, e.g.
        // 300 fixes the nested list at 300px, and marginBottom becomes its bottom margin.
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                viewHeight == -1 ? RecyclerView.LayoutParams.WRAP_CONTENT : viewHeight);
        layoutParams.setMargins(0, 0, 0, marginBottom);
        holder.recyclerView.setLayoutParams(layoutParams);

        attachLayoutManager(holder.recyclerView);
        if (innerPool != null) {
            holder.recyclerView.setRecycledViewPool(innerPool);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HorizontalRecyclerViewHolder holder, int position) {
        attachLayoutManager(holder.recyclerView);
        // The same inner adapter instance is set on every bind, so all holders show one shared
        // data set.
        holder.recyclerView.setAdapter(innerAdapter);
    }

    private void attachLayoutManager(RecyclerView recyclerView) {
        // Nothing to do when this view already holds the manager.
        if (recyclerView.getLayoutManager() == layoutManager) {
            return;
        }
        // The previous view is cleared only if it still holds this manager, so a view that has
        // since been given another manager is left alone.
        if (attachedView != null && attachedView.getLayoutManager() == layoutManager) {
            attachedView.setLayoutManager(null);
        }
        recyclerView.setLayoutManager(layoutManager);
        attachedView = recyclerView;
    }
}
