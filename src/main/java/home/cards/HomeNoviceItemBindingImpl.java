/*
 * Binds a novice-item layout whose root is a ConstraintLayout. The public constructor runs
 * mapBindings over the root to collect twelve view slots, and the private constructor hands eleven
 * of them to the parent while keeping slot 0 as the root. No variables or observable fields are
 * bound. The dirty-flag cycle (invalidateAll sets it, executeBindings clears it) therefore only
 * drives hasPendingBindings and never writes to a view.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class HomeNoviceItemBindingImpl extends HomeNoviceItemBinding {
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with the single full-rebind bit 0x1.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    
    @NonNull
    private final android.support.constraint.ConstraintLayout mRootLayout;
    
    static {
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_linearlayout2, 1);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_item_title, 2);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_task_root, 3);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_profit_rate_value_root, 4);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_plus_text, 5);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_profit_rate_value, 6);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_item_name, 7);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_coupon_extend_1, 8);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_coupon_extend_value_1, 9);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_coupon_info_1, 10);
        sViewsWithIds.put(com.baidu.finance.R.id.home_novice_view_btn, 11);
    }
    
    public HomeNoviceItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type at that slot. The parent's parameter order is not index
     * order: bindings[1] comes first but bindings[8] second.
     */
    private HomeNoviceItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            );
        this.mRootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the root's binding tag once mapBindings has used it, and setRootTag then attaches
        // this binding to the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-rebind bit and requests the first
        // binding pass.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set while storing nothing, so callers get true for any id.
        boolean variableSet = true;
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the dirty bits under the lock and writes no view; hasPendingBindings
        // turns false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no field change ever triggers
        // a rebind.
        return false;
    }
}
