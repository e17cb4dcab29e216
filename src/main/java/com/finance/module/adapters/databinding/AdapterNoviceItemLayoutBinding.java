/*
 * Exposes the eleven tagged views of the novice item layout as typed public fields: the title,
 * rate and name texts, the coupon rows, the button, the icon and their containers. Callers set
 * view contents directly through these fields. Each instance comes from inflate or bind, and all
 * of those paths funnel into the constructor. The constructor resolves the views through the
 * id-to-slot table and marks the binding dirty. Because no data variables exist, the binding's
 * state is only the one dirty bit that invalidateAll sets and executeBindings clears.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdapterNoviceItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only ids listed here become fields. The root ConstraintLayout takes slot 0 through its
        // layout tag instead, so eleven ids fill slots 1 to 11.
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_linearlayout2, 1);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_item_title, 2);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_task_root, 3);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_profit_rate_value_root, 4);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_plus_text, 5);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_profit_rate_value, 6);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_item_name, 7);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_coupon_extend_1, 8);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_coupon_extend_value_1, 9);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_coupon_info_1, 10);
        sViewsWithIds.put(com.finance.module.adapters.R.id.home_novice_view_btn, 11);
    }
    // views
    @NonNull
    public final LinearLayout adapterLinearlayout2;
    @NonNull
    public final LinearLayout homeNoviceCouponExtend1;
    @NonNull
    public final TextView homeNoviceCouponExtendValue1;
    @NonNull
    public final TextView homeNoviceCouponInfo1;
    @NonNull
    public final TextView homeNoviceItemName;
    @NonNull
    public final TextView homeNoviceItemTitle;
    @NonNull
    public final ImageView homeNovicePlusText;
    @NonNull
    public final TextView homeNoviceProfitRateValue;
    @NonNull
    public final RelativeLayout homeNoviceProfitRateValueRoot;
    @NonNull
    public final LinearLayout homeNoviceTaskRoot;
    @NonNull
    public final TextView homeNoviceViewBtn;
    @NonNull
    private final ConstraintLayout mboundView0;

    public AdapterNoviceItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: the root plus the eleven ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.adapterLinearlayout2 = (LinearLayout) bindings[1];
        this.homeNoviceCouponExtend1 = (LinearLayout) bindings[8];
        this.homeNoviceCouponExtendValue1 = (TextView) bindings[9];
        this.homeNoviceCouponInfo1 = (TextView) bindings[10];
        this.homeNoviceItemName = (TextView) bindings[7];
        this.homeNoviceItemTitle = (TextView) bindings[2];
        // The view with id home_novice_plus_text is cast to ImageView, so the layout must declare
        // that id on an ImageView or this line throws ClassCastException.
        this.homeNovicePlusText = (ImageView) bindings[5];
        this.homeNoviceProfitRateValue = (TextView) bindings[6];
        this.homeNoviceProfitRateValueRoot = (RelativeLayout) bindings[4];
        this.homeNoviceTaskRoot = (LinearLayout) bindings[3];
        this.homeNoviceViewBtn = (TextView) bindings[11];
        // The root has no entry in sViewsWithIds, so it stays a private field and is reached only
        // through the base class's root view.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag this binding uses. Setting the whole field to it, rather
                // than OR-ing it in, is enough because no other bits carry meaning here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is also true from construction until the first executeBindings pass clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id and value are accepted and reported as set, but nothing is stored, so calling
        // this never changes what the views show.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields to super, so no id can match here, and
        // returning false asks for no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static AdapterNoviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterNoviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When a parent is given, the parent's layout params are applied to the root. The root is
        // added to that parent only if attachToRoot is true.
        return (AdapterNoviceItemLayoutBinding)DataBindingUtil.<AdapterNoviceItemLayoutBinding>inflate(inflater, com.finance.module.adapters.R.layout.adapter_novice_item_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterNoviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterNoviceItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.finance.module.adapters.R.layout.adapter_novice_item_layout, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterNoviceItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterNoviceItemLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout carries a different tag string and is rejected here
        // before any cast in the constructor can fail.
        if (!"layout/adapter_novice_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterNoviceItemLayoutBinding(bindingComponent, view);
    }
}
