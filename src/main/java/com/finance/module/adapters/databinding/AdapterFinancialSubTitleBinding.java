/*
 * Wraps the adapter_financial_sub_title layout in a binding object that holds direct references to
 * its ConstraintLayout root and one TextView, with no bound variables or expressions. Callers
 * reach it through inflate or bind, and both routes end in the constructor, which finds the views
 * by id once, tags the root and marks the binding dirty. The dirty-flag field is the only mutable
 * field declared here, and it is read and written under the instance lock. executeBindings only
 * consumes the flags; it pushes no values into the views.
 */
package com.finance.module.adapters.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finance.module.adapters.R;

public class AdapterFinancialSubTitleBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Tells mapBindings which slot each id-carrying view goes into: sub_title_text lands in
        // slot 1, because slot 0 is taken by the top-level view.
        sViewsWithIds.put(R.id.sub_title_text, 1);
    }
    // views
    @NonNull
    public final android.widget.TextView subTitleText;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    // runtime flag
    private long mDirtyFlags = -1;

    public AdapterFinancialSubTitleBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 2 is the size of the slot array, one id-mapped view plus the top-level view, so only
        // indices 0 and 1 are valid below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the layout tag on the top-level view once mapping has read it, so the tag check
        // in bind() will not match this view again.
        this.mboundView0.setTag(null);
        this.subTitleText = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any earlier value, including the starting -1, with the single bit 0x1, so
            // hasPendingBindings answers true until executeBindings next runs.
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
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a concurrent invalidateAll either
        // lands before the read and is consumed, or lands after the reset and stays pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static AdapterFinancialSubTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialSubTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterFinancialSubTitleBinding>inflate(inflater, com.baidu.finance.R.layout.adapter_financial_sub_title, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFinancialSubTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialSubTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the root's layout attributes are
        // not resolved against any parent, and then passes the view through the tag check in bind.
        return bind(inflater.inflate(com.baidu.finance.R.layout.adapter_financial_sub_title, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFinancialSubTitleBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialSubTitleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails for a view from another layout and for a null tag, since "...".equals(null) is
        // false; the message then ends in "null".
        if (!"layout/adapter_financial_sub_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFinancialSubTitleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
