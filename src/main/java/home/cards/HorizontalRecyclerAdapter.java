/*
 * Places a whole horizontally scrolling list inside a single row of an outer vlayout list. The
 * constructors chain down to the five-argument one, which wraps the inner adapter in a
 * DelegateAdapter. Each created holder gets its own horizontal VirtualLayoutManager sharing that
 * DelegateAdapter's layout helpers, and binding attaches the same DelegateAdapter to the holder's
 * list.
 */
package home.cards;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

public class HorizontalRecyclerAdapter extends MarginDelegateAdapter {

    /**
     * Optional pool so several nested lists can reuse item views; with null, each nested list
     * keeps its own pool.
     */
    private RecyclerView.RecycledViewPool sharedPool;
    private DelegateAdapter delegateAdapter;
    /**
     * Application context, so the layout managers created here hold no reference to the context
     * the caller passed in.
     */
    private Context appContext;
    /**
     * Nested list height in pixels; -1 means wrap content.
     */
    private int itemHeight = -1;
    /**
     * Space in pixels below the nested list.
     */
    private int bottomMargin = 0;

    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();

    public HorizontalRecyclerAdapter(Context context, DelegateAdapter.Adapter innerAdapter) {
        this(context, innerAdapter, null);
    }

    public HorizontalRecyclerAdapter(Context context, DelegateAdapter.Adapter innerAdapter, RecyclerView.RecycledViewPool sharedPool) {
        this(context, innerAdapter, sharedPool, -1);
    }

    public HorizontalRecyclerAdapter(Context context, DelegateAdapter.Adapter innerAdapter, RecyclerView.RecycledViewPool sharedPool,
                                     int height) {
        this(context, innerAdapter, sharedPool, height, 0);
    }

    public HorizontalRecyclerAdapter(Context context, DelegateAdapter.Adapter innerAdapter,
                                     RecyclerView.RecycledViewPool sharedPool, int height, int bottomMargin) {
        layoutHelper.setBgColor(0xfff7f8fa);
        appContext = context.getApplicationContext();
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(appContext);
        virtualLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        delegateAdapter.addAdapter(innerAdapter);
        this.sharedPool = sharedPool;
        this.itemHeight = height;
        this.bottomMargin = bottomMargin;
    }

    @Override public LayoutHelper initLayoutHelper() {
        return layoutHelper;
    }

    @Override public int getItemViewType(int position) {
        return 4;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        HorizontalViewHolder h = new HorizontalViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_recyclerview, parent, false));

        // Height and bottom margin go on the nested list view itself, not on the outer row.
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : itemHeight);
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        h.list.setLayoutParams(layoutParams);

        // A new manager is made per holder because a layout manager can serve only one
        // RecyclerView at a time. Its helpers come from the delegate, so the inner adapter's
        // layout applies.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(appContext);
        virtualLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        virtualLayoutManager.setLayoutHelpers(delegateAdapter.getLayoutHelpers());
        h.list.setLayoutManager(virtualLayoutManager);
        if (sharedPool != null) {
            h.list.setRecycledViewPool(sharedPool);
        }
        return h;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalViewHolder horizontalViewHolder = (HorizontalViewHolder) holder;
        // The same DelegateAdapter is reassigned on every bind; the outer row count is always 1.
        horizontalViewHolder.list.setAdapter(delegateAdapter);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
