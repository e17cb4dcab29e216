/*
 * Binds the multi-header layout, whose root is a ConstraintLayout holding a tab layout. The static
 * inflate and bind methods produce a view tree, check its root tag, and construct the binding,
 * which maps both views into public fields and schedules a first rebind. No variables or
 * observable fields exist, so the dirty-flag cycle only records that a rebind is pending until
 * executeBindings clears it.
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

import com.sylara.finance.widget.tab.TabLayout;
import com.finance.module.adapters.R;

public class AdapterFinanacialMultiHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The tab layout's id maps to slot 1; slot 0 is the root, which is why mapBindings below
        // is told there are 2 slots.
        sViewsWithIds.put(R.id.adapter_header_tablayout, 1);
    }
    @NonNull
    public final TabLayout adapterHeaderTablayout;
    @NonNull
    public final ConstraintLayout financialHeaderConstraint;

    /**
     * Starting at -1 sets every bit, so the binding reports pending work from the moment it
     * exists; the constructor then narrows this to 0x1 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public AdapterFinanacialMultiHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree from root and fills a 2-entry array: index 0 the root itself,
        // index 1 the view whose id was registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.adapterHeaderTablayout = (TabLayout) bindings[1];
        this.financialHeaderConstraint = (ConstraintLayout) bindings[0];
        // Clears the marker tag that bind() matched on; setRootTag then associates this binding
        // with root.
        this.financialHeaderConstraint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The lock guards mDirtyFlags, which executeBindings reads and clears under the same monitor,
     * so a flag set here cannot be lost between the read and the reset.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * No variables are declared for this layout; every id returns true and nothing is stored.
     */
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
        // Takes and clears the flags in one locked step so hasPendingBindings returns false
        // afterwards; no view is changed here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static AdapterFinanacialMultiHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinanacialMultiHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated root is added to root or only uses it for
        // layout parameters.
        return DataBindingUtil.<AdapterFinanacialMultiHeaderBinding>inflate(inflater, com.baidu.finance.R.layout.adapter_finanacial_multi_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFinanacialMultiHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinanacialMultiHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the root tag check applies to this
        // path too.
        return bind(inflater.inflate(com.baidu.finance.R.layout.adapter_finanacial_multi_header, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFinanacialMultiHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinanacialMultiHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; a view from another layout, or a plain view with a
        // null tag, throws a RuntimeException naming the tag found.
        if (!"layout/adapter_finanacial_multi_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFinanacialMultiHeaderBinding(bindingComponent, view);
    }
}
