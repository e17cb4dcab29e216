/*
 * Binds the single recommend item layout. It caches the rate text, rate description, action
 * button, cover and dash views, and a custom measuring linear container, as public fields. The
 * fields are final and set once in the constructor from the array mapBindings returns, so they
 * keep pointing at the same views for the binding's lifetime. The static factories either inflate
 * the layout or take an already inflated view, and both routes validate the root tag before
 * constructing. Dirty-flag handling only records and clears a pending rebind, because no variables
 * feed the views.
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

import com.sylara.finance.widget.MeasureLinearLayout;

public class AdapterSingleRecommendBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot numbers here must match the indices read in the constructor. Adding a view
        // means adding an entry and raising the mapBindings size together.
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_recommend_rate, 1);
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_recommend_rate_desc, 2);
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_recommend_button, 3);
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_recommend_cover, 4);
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_recommend_dash, 5);
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_recommend_linear, 6);
    }
    // views
    @NonNull
    public final TextView adapterRecommendButton;
    @NonNull
    public final View adapterRecommendCover;
    @NonNull
    public final View adapterRecommendDash;
    @NonNull
    public final MeasureLinearLayout adapterRecommendLinear;
    @NonNull
    public final TextView adapterRecommendRate;
    @NonNull
    public final TextView adapterRecommendRateDesc;
    @NonNull
    private final ConstraintLayout mboundView0;

    public AdapterSingleRecommendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots hold the root plus the six ids listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.adapterRecommendButton = (TextView) bindings[3];
        this.adapterRecommendCover = (View) bindings[4];
        this.adapterRecommendDash = (View) bindings[5];
        // The container is cast to the imported MeasureLinearLayout class, so the layout must use
        // that exact view type for this id.
        this.adapterRecommendLinear = (MeasureLinearLayout) bindings[6];
        this.adapterRecommendRate = (TextView) bindings[1];
        this.adapterRecommendRateDesc = (TextView) bindings[2];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // After this, the root carries only the binding stored by setRootTag below.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is called once from the constructor and may be called again later to force
                // a rebind pass.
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
            // Returns true for every variable id, including ids this layout never declares, and
            // keeps no reference to the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // The switch has no cases, so any field change reported here is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing to 0 is what ends the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static AdapterSingleRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSingleRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The returned binding is the one DataBindingUtil builds for the inflated root. Its views
        // are reached through this class's fields.
        return (AdapterSingleRecommendBinding)DataBindingUtil.<AdapterSingleRecommendBinding>inflate(inflater, com.finance.module.adapters.R.layout.adapter_single_recommend, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterSingleRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSingleRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.finance.module.adapters.R.layout.adapter_single_recommend, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterSingleRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSingleRecommendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that was already bound once has had its tag cleared, so it fails this check.
        if (!"layout/adapter_single_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterSingleRecommendBinding(bindingComponent, view);
    }
}
