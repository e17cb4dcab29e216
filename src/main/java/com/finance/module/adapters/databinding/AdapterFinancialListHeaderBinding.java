/*
 * Binds the financial list header layout, a LinearLayout root containing a tab layout. The static
 * inflate and bind methods check the root tag and construct the binding, which maps the tab layout
 * into a public field and schedules a rebind. With no variables or observable fields, the dirty
 * flags only mark a pending rebind until executeBindings clears them.
 */
package com.finance.module.adapters.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylara.finance.widget.tab.TabLayout;
import com.finance.module.adapters.R;

public class AdapterFinancialListHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The tab layout takes slot 1 and the root slot 0, which is why mapBindings is told there
        // are 2 slots.
        sViewsWithIds.put(R.id.financial_list_header_tab, 1);
    }
    @NonNull
    public final TabLayout financialListHeaderTab;
    // views for binding
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * All bits set, so hasPendingBindings is true from creation; invalidateAll in the constructor
     * then sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public AdapterFinancialListHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns a 2-entry array: index 0 is the root, index 1 the view with
        // financial_list_header_tab.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.financialListHeaderTab = (TabLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag bind() checked, then setRootTag ties this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        // The same monitor guards the read-and-reset in executeBindings, so the flag cannot be
        // lost between them.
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
        // No variables are declared; every id returns true and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock so hasPendingBindings turns false; nothing is
        // applied to the tab layout.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static AdapterFinancialListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated header is added to root or only uses it for
        // layout parameters.
        return DataBindingUtil.<AdapterFinancialListHeaderBinding>inflate(inflater, R.layout.adapter_financial_list_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFinancialListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the tag check covers this path
        // too.
        return bind(inflater.inflate(R.layout.adapter_financial_list_header, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFinancialListHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinancialListHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without exactly this tag, such as a view from another layout, throws a
        // RuntimeException naming the tag it carried.
        if (!"layout/adapter_financial_list_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFinancialListHeaderBinding(bindingComponent, view);
    }
}
