/*
 * Wraps the single entrance item layout: a navigator icon and text label inside a root
 * ConstraintLayout. Unlike the other roots in this package, the root is exposed publicly as
 * singleEntranceConstraint, so callers can style or listen on the whole item. Construction maps
 * the three views, strips the root's layout tag, attaches the binding to the root and schedules
 * one rebind that changes no views.
 */
package com.finance.module.adapters.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterSingleEntranceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Two ids fill slots 1 and 2, and the root fills slot 0.
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_navigator_icon, 1);
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_navigator_textview, 2);
    }
    // views
    @NonNull
    public final View adapterNavigatorIcon;
    @NonNull
    public final TextView adapterNavigatorTextview;
    @NonNull
    public final ConstraintLayout singleEntranceConstraint;

    public AdapterSingleEntranceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The icon is held as a plain View, so any view class in the layout fits this cast. Code
        // that needs image-specific methods must cast the field again.
        this.adapterNavigatorIcon = (View) bindings[1];
        this.adapterNavigatorTextview = (TextView) bindings[2];
        this.singleEntranceConstraint = (ConstraintLayout) bindings[0];
        // The public root loses its layout tag here as well, so callers should not rely on that
        // tag after binding.
        this.singleEntranceConstraint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Each call resets the flags to 1 and requests another rebind, even if a rebind is
                // already pending.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Once the flags are consumed, the pass has nothing to apply, because this layout
            // binds no expressions.
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static AdapterSingleEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSingleEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterSingleEntranceBinding)DataBindingUtil.<AdapterSingleEntranceBinding>inflate(inflater, com.finance.module.adapters.R.layout.adapter_single_entrance, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterSingleEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSingleEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This is the path used when no parent is available. The result is the same as bind() on a
        // freshly inflated, detached view.
        return bind(inflater.inflate(com.finance.module.adapters.R.layout.adapter_single_entrance, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterSingleEntranceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSingleEntranceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // If the tag does not match, the message includes the actual tag, which shows which layout
        // the view came from.
        if (!"layout/adapter_single_entrance_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterSingleEntranceBinding(bindingComponent, view);
    }
}
