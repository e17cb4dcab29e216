/*
 * Resolves the navigator item's three views through mapBindings and passes them to the parent.
 * With no variables or observed fields, the dirty-flag cycle here only drives hasPendingBindings.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NavigatorItemBindingImpl extends NavigatorItemBinding {
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        // Slot 0 is the root itself; the icon and text take slots 1 and 2, below the count 3.
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_navigator_icon, 1);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_navigator_textview, 2);
    }
    
    public NavigatorItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NavigatorItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            );
        // The root is also the rootLayout field, so its binding tag is cleared before setRootTag
        // attaches this binding to it.
        this.rootLayout.setTag(null);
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
