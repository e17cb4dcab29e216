/*
 * Wraps the adapter_fund_card_c layout in a binding object with eleven id-mapped views under a
 * ConstraintLayout root: text fields, an icon, two separator views, two MeasureLinearLayouts, a
 * LicaiOpenTimeTextView and a Guideline. inflate and bind feed the constructor, which has
 * mapBindings fill a 12-slot array, casts each slot into a typed final field, clears the root's
 * layout tag, attaches the binding and marks it dirty. Nothing is bound from data: setVariable
 * stores nothing and executeBindings only resets the dirty bits, which are guarded by the instance
 * lock.
 */
package com.finance.module.adapters.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.finance.module.adapters.R;

public class AdapterFundCardCBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The numbers are slot positions in the array from mapBindings, starting at 1 because slot
        // 0 is the top-level view. For example, home_column_item_bottom_line is 11, the last slot
        // in a 12-slot array.
        sViewsWithIds.put(R.id.home_column_item_top_line, 1);
        sViewsWithIds.put(R.id.home_column_profit_rate_value, 2);
        sViewsWithIds.put(R.id.home_column_profit_rate_name, 3);
        sViewsWithIds.put(R.id.home_column_item_name, 4);
        sViewsWithIds.put(R.id.home_column_item_icon, 5);
        sViewsWithIds.put(R.id.home_column_item_label_layout, 6);
        sViewsWithIds.put(R.id.home_column_open_time, 7);
        sViewsWithIds.put(R.id.home_column_item_fun_title_fof, 8);
        sViewsWithIds.put(R.id.home_column_item_fun_title, 9);
        // The Guideline is mapped like any other view, so it appears as a public field even though
        // it only positions other views.
        sViewsWithIds.put(R.id.adapter_guideline2, 10);
        sViewsWithIds.put(R.id.home_column_item_bottom_line, 11);
    }

    // views
    @NonNull
    public final android.support.constraint.Guideline adapterGuideline2;
    @NonNull
    public final View homeColumnItemBottomLine;
    @NonNull
    public final TextView homeColumnItemFunTitle;
    @NonNull
    public final MeasureLinearLayout homeColumnItemFunTitleFof;
    @NonNull
    public final ImageView homeColumnItemIcon;
    @NonNull
    public final MeasureLinearLayout homeColumnItemLabelLayout;
    @NonNull
    public final TextView homeColumnItemName;
    @NonNull
    public final View homeColumnItemTopLine;
    @NonNull
    public final LicaiOpenTimeTextView homeColumnOpenTime;
    @NonNull
    public final TextView homeColumnProfitRateName;
    @NonNull
    public final TextView homeColumnProfitRateValue;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    // runtime flag
    private long mDirtyFlags = -1;

    public AdapterFundCardCBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 12 equals the eleven mapped ids plus slot 0. Adding a view to this map also means
        // raising this count and reading the new slot below.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.adapterGuideline2 = (android.support.constraint.Guideline) bindings[10];
        this.homeColumnItemBottomLine = (android.view.View) bindings[11];
        this.homeColumnItemFunTitle = (android.widget.TextView) bindings[9];
        // Slots 8 and 6 share the MeasureLinearLayout type, so swapping their indices would not
        // fail the cast and would silently exchange the two fields.
        this.homeColumnItemFunTitleFof = (com.sylara.finance.widget.MeasureLinearLayout) bindings[8];
        this.homeColumnItemIcon = (android.widget.ImageView) bindings[5];
        this.homeColumnItemLabelLayout = (com.sylara.finance.widget.MeasureLinearLayout) bindings[6];
        this.homeColumnItemName = (android.widget.TextView) bindings[4];
        this.homeColumnItemTopLine = (android.view.View) bindings[1];
        this.homeColumnOpenTime = (com.sylara.finance.widget.LicaiOpenTimeTextView) bindings[7];
        this.homeColumnProfitRateName = (android.widget.TextView) bindings[3];
        this.homeColumnProfitRateValue = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Once mapping has read the tag, the top-level view's tag is cleared, so a later direct
        // bind() on it no longer matches the marker string.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every final field is assigned, so any rebind it triggers sees a fully
        // built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly one bit, 0x1, replacing the initial -1; hasPendingBindings only checks
            // for non-zero, so either value reads as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns from inside the lock as soon as a bit is set; the unlocked return false is
            // reached only after the flags were seen as zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and value and reports success, but nothing is stored or passed
        // to a view.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor received 0 for the observed-field count, so there is no field id to
        // react to and the answer is false.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swaps the flags out under the lock, so a concurrent invalidateAll either lands
            // before the read and is consumed, or lands after the reset and stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @NonNull
    public static AdapterFundCardCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterFundCardCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil when a parent and attach choice are given, so the root's layout
        // attributes are resolved against that parent.
        return android.databinding.DataBindingUtil.<AdapterFundCardCBinding>inflate(inflater, R.layout.adapter_fund_card_c, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterFundCardCBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterFundCardCBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind, which checks the root's
        // tag before building the binding.
        return bind(inflater.inflate(R.layout.adapter_fund_card_c, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterFundCardCBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterFundCardCBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal the layout's marker string exactly; a view from another layout, or a
        // null tag, throws with the actual tag in the message.
        if (!"layout/adapter_fund_card_c_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFundCardCBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
