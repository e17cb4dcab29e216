/*
 * Binds the indicator layout, a ConstraintLayout root with a title text, a description text and a
 * left-side view. The static inflate and bind methods check the root tag and construct the
 * binding, which maps the three views into public fields and schedules a rebind. No variables or
 * observable fields exist, so the dirty flags only record that a rebind is pending until
 * executeBindings clears them.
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

import com.finance.module.adapters.R;

public class AdapterFinancialIndicatorBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Title, description and left view take slots 1, 2 and 3; slot 0 is the root, for 4 slots
        // in all.
        sViewsWithIds.put(R.id.adapter_indicator_title, 1);
        sViewsWithIds.put(R.id.adapter_indicator_desc, 2);
        sViewsWithIds.put(R.id.adapter_indicator_left, 3);
    }
    @NonNull
    public final TextView adapterIndicatorDesc;
    @NonNull
    public final View adapterIndicatorLeft;
    @NonNull
    public final TextView adapterIndicatorTitle;
    // views for binding
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * All bits set, so the binding counts as pending from creation; the constructor's
     * invalidateAll narrows this to 0x1.
     */
    private long mDirtyFlags = -1L;

    public AdapterFinancialIndicatorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a 4-entry array from the tree below root; the casts that follow read
        // indices 2, 3, 1 and 0 to match the slots registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.adapterIndicatorDesc = (TextView) bindings[2];
        this.adapterIndicatorLeft = (View) bindings[3];
        this.adapterIndicatorTitle = (TextView) bindings[1];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the marker tag bind() matched on before setRootTag associates this binding with
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        // The lock matches the one in executeBindings, so setting the flag here cannot interleave
        // with its read-and-reset.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; any id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags in one locked step, which makes hasPendingBindings return
        // false; no view changes here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static AdapterFinancialIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated root joins root or only takes layout
        // parameters from it.
        return DataBindingUtil.<AdapterFinancialIndicatorBinding>inflate(inflater, com.baidu.finance.R.layout.adapter_financial_indicator, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFinancialIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes through bind, so the tag check also guards this path.
        return bind(inflater.inflate(com.baidu.finance.R.layout.adapter_financial_indicator, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFinancialIndicatorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialIndicatorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this string exactly; any other tag, or none, throws a
        // RuntimeException that reports what was found.
        if (!"layout/adapter_financial_indicator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFinancialIndicatorBinding(bindingComponent, view);
    }
}
