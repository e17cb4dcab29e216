/*
 * Binds an inflated recommendation card to HotTopicItemBinding. mapBindings puts the ten ids from
 * the static table in slots 1 to 10 and the RelativeLayout root in slot 0, and the private
 * constructor casts the slots into the base constructor's ten view arguments. No variables or
 * observed fields are bound; the dirty flag only marks whether executeBindings still has to run.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class RecommendCardBindingImpl extends HotTopicItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdToIndex;

    static {
        // The map's slot order differs from the argument order below, so a new view needs an id
        // entry here, a larger array size and a cast in the right argument position.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.card_topic, 1);
        viewIdToIndex.put(R.id.leftRate, 2);
        viewIdToIndex.put(R.id.return_rate, 3);
        viewIdToIndex.put(R.id.sales_point, 4);
        viewIdToIndex.put(R.id.leftDesc, 5);
        viewIdToIndex.put(R.id.sellingDesc, 6);
        viewIdToIndex.put(R.id.right_detail, 7);
        viewIdToIndex.put(R.id.reason_to_buy, 8);
        viewIdToIndex.put(R.id.recommend_detail, 9);
        viewIdToIndex.put(R.id.show_topic_detail, 10);
    }

    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public RecommendCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: ten ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdToIndex));
    }

    private RecommendCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last two unlabelled arguments are slot 6, mapped from sellingDesc, and slot 10,
        // mapped from show_topic_detail.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]  //card_topic
                , (LinearLayout) bindings[5]    //leftDesc
                , (LinearLayout) bindings[2]    //leftRate
                , (TextView) bindings[8]     //reason_to_buy
                , (TextView) bindings[9]  //recommend_detail
                , (TextView) bindings[3]     //return_rate
                , (LinearLayout) bindings[7]  //right_detail
                , (TextView) bindings[4]    //sales_point
                , (TextView) bindings[6]
                , (TextView) bindings[10]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared and setRootTag then records the binding on the root;
        // invalidateAll runs last, so the card starts with a rebind pending.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id reports true and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
