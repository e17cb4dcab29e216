/*
 * Builds a recommend-card binding by mapping six child views with IDs and the ConstraintLayout
 * root. No data is bound, so the dirty-flag methods only record whether a pass is pending, and
 * callers fill the exposed views directly.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class RecommendItemBindingImpl extends RecommendItemBinding {
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    
    @NonNull
    private final android.support.constraint.ConstraintLayout mRootLayout;
    
    static {
        // Slot 0 is the root; indices 1 to 6 stay below the count 7 passed to mapBindings.
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_recommend_rate, 1);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_recommend_rate_desc, 2);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_recommend_button, 3);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_recommend_cover, 4);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_recommend_dash, 5);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_recommend_linear, 6);
    }
    
    public RecommendItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RecommendItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Rate and description are slots 1 and 2 but the last two parameters, so the casts follow
        // parameter order, not index order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (com.sylara.finance.widget.MeasureLinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root is kept privately, since the parent exposes no root field; its binding tag is
        // cleared after mapping.
        this.mRootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only clears the pending bits; no view is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
        return false;
    }
}
