/*
 * Wraps another DelegateAdapter.Adapter in one full-width item that holds its own horizontally
 * scrolling RecyclerView. The wrapped adapter sits inside a private DelegateAdapter driven by one
 * horizontal VirtualLayoutManager. Both the adapter and the manager are attached to whichever
 * holder is bound, and the manager is moved off the previous view when needed. An optional shared
 * view pool, a fixed height and a bottom margin shape the nested RecyclerView.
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

public class HorizontalRecyclerViewAdapter extends DelegateAdapter.Adapter<HorizontalRecyclerViewHolder> {
    private Context mContext;
    private DelegateAdapter innerAdapter;
    /**
     * Optional pool given to each nested RecyclerView. When it is null, each one keeps its own
     * default pool.
     */
    private RecyclerView.RecycledViewPool innerPool;

    /**
     * -1 means wrap content. Any other value is used directly as the height in pixels, as Android
     * layout params expect.
     */
    private int viewHeight = -1;
    private int marginBottom = 0;
    /**
     * Created once, so every call to onCreateLayoutHelper returns the same helper with a white
     * background.
     */
    private SingleLayoutHelper singleLayoutHelper;
    private VirtualLayoutManager layoutManager;
    /**
     * The RecyclerView that last received layoutManager. It is checked so the manager can be
     * detached before it is attached elsewhere.
     */
    private RecyclerView attachedView;

    /**
     * Chains down with no shared pool, a height of -1 and a bottom margin of 0.
     */
    public HorizontalRecyclerViewAdapter(Context context, DelegateAdapter.Adapter adapter) {
        this(context, adapter, null);
    }

    public HorizontalRecyclerViewAdapter(Context context, DelegateAdapter.Adapter adapter, RecyclerView.RecycledViewPool innerPool) {
        this(context, adapter, innerPool, -1);
    }

    public HorizontalRecyclerViewAdapter(Context context, DelegateAdapter.Adapter adapter, RecyclerView.RecycledViewPool innerPool, int viewHeight) {
        this(context, adapter, innerPool, viewHeight, 0);
    }

    public HorizontalRecyclerViewAdapter(Context context, DelegateAdapter.Adapter adapter, RecyclerView.RecycledViewPool innerPool, int viewHeight, int marginBottom) {
        singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setBgColor(Color.WHITE);
        // The application context keeps the adapter from holding a reference to the activity. The
        // layout manager is built from it.
        mContext = context.getApplicationContext();
        layoutManager = new VirtualLayoutManager(mContext);
        layoutManager.setOrientation(VirtualLayoutManager.HORIZONTAL);
        // innerAdapter is tied to this layout manager. The holder's RecyclerView is given this same
        // manager in onCreateViewHolder and onBindViewHolder.
        innerAdapter = new DelegateAdapter(layoutManager);
        innerAdapter.addAdapter(adapter);

        this.innerPool = innerPool;
        this.viewHeight = viewHeight;
        this.marginBottom = marginBottom;
    }


    @Override
    public int getItemViewType(int position) {
        return 4;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return singleLayoutHelper;
    }

    @Override
    public HorizontalRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        HorizontalRecyclerViewHolder holder = new HorizontalRecyclerViewHolder(LayoutInflater.from(context).inflate(
                R.layout.adapter_horizontal_recyclerview, parent, false));

        // Width matches the parent. For example, viewHeight 300 gives a fixed 300px height and -1
        // gives WRAP_CONTENT. marginBottom then adds that many pixels below the list.
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(
                VirtualLayoutManager.LayoutParams.MATCH_PARENT, viewHeight == -1 ? VirtualLayoutManager.LayoutParams.WRAP_CONTENT : viewHeight);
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
        // The same innerAdapter and layout manager are attached to whichever holder binds.
        attachLayoutManager(holder.recyclerView);
        holder.recyclerView.setAdapter(innerAdapter);

    }

    private void attachLayoutManager(RecyclerView recyclerView) {
        // The view already holds this manager, so there is nothing to move.
        if (recyclerView.getLayoutManager() == layoutManager) {
            return;
        }
        // A layout manager can be attached to only one RecyclerView at a time.
        if (attachedView != null && attachedView.getLayoutManager() == layoutManager) {
            attachedView.setLayoutManager(null);
        }
        recyclerView.setLayoutManager(layoutManager);
        attachedView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


}
