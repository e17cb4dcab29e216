/*
 * Wraps the adapter_fund_card layout in a binding object that exposes ten views by id: text
 * fields, an icon, two LinearLayouts, a divider and a LicaiOpenTimeTextView, all under a
 * RelativeLayout root. Every entry point ends in the constructor, which fills an 11-slot array
 * through mapBindings, copies the slots into typed final fields, tags the root and requests a
 * first rebind. There are no variables or observed fields. A single long of dirty bits, guarded by
 * the instance lock, is the only state that changes after construction.
 */
package com.finance.module.adapters.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.finance.module.adapters.R;

public class AdapterFundCardBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id's value is its slot in the array that mapBindings returns. For example,
        // home_column_item_icon maps to 6, so bindings[6] becomes homeColumnItemIcon. Changing a
        // number here means changing the matching index in the constructor as well.
        sViewsWithIds.put(R.id.home_column_profit_layout, 1);
        sViewsWithIds.put(R.id.home_column_profit_rate_value, 2);
        sViewsWithIds.put(R.id.home_column_profit_rate_name, 3);
        sViewsWithIds.put(R.id.divider_vertical, 4);
        sViewsWithIds.put(R.id.home_column_item_name_layout, 5);
        sViewsWithIds.put(R.id.home_column_item_icon, 6);
        sViewsWithIds.put(R.id.home_column_item_name, 7);
        sViewsWithIds.put(R.id.home_column_fund_label, 8);
        sViewsWithIds.put(R.id.home_column_item_label, 9);
        sViewsWithIds.put(R.id.home_column_open_time, 10);
    }
    // views
    @NonNull
    public final View dividerVertical;
    @NonNull
    public final TextView homeColumnFundLabel;
    @NonNull
    public final ImageView homeColumnItemIcon;
    @NonNull
    public final TextView homeColumnItemLabel;
    @NonNull
    public final TextView homeColumnItemName;
    @NonNull
    public final LinearLayout homeColumnItemNameLayout;
    @NonNull
    public final LicaiOpenTimeTextView homeColumnOpenTime;
    @NonNull
    public final LinearLayout homeColumnProfitLayout;
    @NonNull
    public final TextView homeColumnProfitRateName;
    @NonNull
    public final TextView homeColumnProfitRateValue;
    @NonNull
    private final RelativeLayout mboundView0;

    // runtime flag
    private long mDirtyFlags = -1;

    public AdapterFundCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that no observable fields are tracked, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // 11 slots hold the ten mapped views plus the top-level view in slot 0. A count smaller
        // than the highest mapped index plus one would leave no room for that view.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.dividerVertical = (android.view.View) bindings[4];
        this.homeColumnFundLabel = (android.widget.TextView) bindings[8];
        this.homeColumnItemIcon = (android.widget.ImageView) bindings[6];
        this.homeColumnItemLabel = (android.widget.TextView) bindings[9];
        this.homeColumnItemName = (android.widget.TextView) bindings[7];
        this.homeColumnItemNameLayout = (android.widget.LinearLayout) bindings[5];
        // Casting to the custom view type throws ClassCastException if the layout puts a different
        // view class under home_column_open_time.
        this.homeColumnOpenTime = (com.sylara.finance.widget.LicaiOpenTimeTextView) bindings[10];
        this.homeColumnProfitLayout = (android.widget.LinearLayout) bindings[1];
        this.homeColumnProfitRateName = (android.widget.TextView) bindings[3];
        this.homeColumnProfitRateValue = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tag is cleared only after mapBindings has used it, and before setRootTag links this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so one executeBindings pass follows
        // construction even though it changes no views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value counts as pending. The field starts at -1, with all 64 bits set,
            // and is narrowed here to 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use, so it
            // never sees a half-finished update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and value and stores nothing, so setting a variable has no
        // effect on the views.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every change notification is reported as not requiring a
        // rebind.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The old flags are taken into a local and the field is zeroed, which leaves
            // hasPendingBindings false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static AdapterFundCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFundCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent and attachToRoot, DataBindingUtil inflates the layout and builds the
        // binding in one call.
        return android.databinding.DataBindingUtil.<AdapterFundCardBinding>inflate(inflater, R.layout.adapter_fund_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFundCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFundCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and must then pass the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.adapter_fund_card, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFundCardBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFundCardBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's marker string is accepted; anything else,
        // null included, raises a RuntimeException that names the tag.
        if (!"layout/adapter_fund_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFundCardBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
