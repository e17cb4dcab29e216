/*
 * Binds the finance card layout: a RelativeLayout root plus 23 id'd views such as limit progress,
 * countdown, name, icon, profit rate, period, minimum amount and open time. The static inflate and
 * bind methods check the root tag and construct the binding, which maps each view into a typed
 * public field by slot index and schedules a rebind. It carries one nullable Integer variable,
 * colorStyle, reachable by variable id 3 or its setter; executeBindings only clears the dirty
 * flags.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.finance.module.adapters.R;

public class AdapterFinanceCardBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each registered id maps to a slot from 1 to 23 and slot 0 is the root, giving the 24
        // slots passed to mapBindings; the constructor reads the same indices, so adding a view
        // needs a new id entry, slot number and field assignment that agree.
        sViewsWithIds.put(R.id.home_column_item_top_line, 1);
        sViewsWithIds.put(R.id.home_column_top_space, 2);
        sViewsWithIds.put(R.id.home_column_item_root, 3);
        sViewsWithIds.put(R.id.home_column_limit_layout, 4);
        sViewsWithIds.put(R.id.home_column_limit_label, 5);
        sViewsWithIds.put(R.id.home_column_limit_progress, 6);
        sViewsWithIds.put(R.id.home_column_limit_progress_text, 7);
        sViewsWithIds.put(R.id.home_column_countdown_layout, 8);
        sViewsWithIds.put(R.id.home_column_countdown, 9);
        sViewsWithIds.put(R.id.home_column_item_name_layout, 10);
        sViewsWithIds.put(R.id.home_column_item_name, 11);
        sViewsWithIds.put(R.id.home_column_item_icon, 12);
        sViewsWithIds.put(R.id.home_column_profit_rate_value, 13);
        sViewsWithIds.put(R.id.home_column_profit_rate_add, 14);
        sViewsWithIds.put(R.id.home_column_profit_rate_name, 15);
        sViewsWithIds.put(R.id.home_column_item_project_cycle, 16);
        sViewsWithIds.put(R.id.home_column_item_deadline_label, 17);
        sViewsWithIds.put(R.id.home_column_item_min_purchase_amount, 18);
        sViewsWithIds.put(R.id.home_column_item_min_amount_label, 19);
        sViewsWithIds.put(R.id.adapter_column_line, 20);
        sViewsWithIds.put(R.id.home_column_item_label, 21);
        sViewsWithIds.put(R.id.home_column_item_bottom_line, 22);
        sViewsWithIds.put(R.id.home_column_open_time, 23);
    }
    /**
     * Each public view field is assigned once in the constructor; its declared type must match the
     * widget class in the layout or the cast there throws ClassCastException.
     */
    @NonNull
    public final View adapterColumnLine;
    @NonNull
    public final CounterDownText homeColumnCountdown;
    @NonNull
    public final LinearLayout homeColumnCountdownLayout;
    @NonNull
    public final View homeColumnItemBottomLine;
    @NonNull
    public final TextView homeColumnItemDeadlineLabel;
    @NonNull
    public final ImageView homeColumnItemIcon;
    @NonNull
    public final MeasureLinearLayout homeColumnItemLabel;
    @NonNull
    public final TextView homeColumnItemMinAmountLabel;
    @NonNull
    public final TextView homeColumnItemMinPurchaseAmount;
    @NonNull
    public final TextView homeColumnItemName;
    @NonNull
    public final LinearLayout homeColumnItemNameLayout;
    @NonNull
    public final TextView homeColumnItemProjectCycle;
    @NonNull
    public final ConstraintLayout homeColumnItemRoot;
    @NonNull
    public final View homeColumnItemTopLine;
    @NonNull
    public final TextView homeColumnLimitLabel;
    @NonNull
    public final RelativeLayout homeColumnLimitLayout;
    @NonNull
    public final ProgressBar homeColumnLimitProgress;
    @NonNull
    public final TextView homeColumnLimitProgressText;
    @NonNull
    public final LicaiOpenTimeTextView homeColumnOpenTime;
    @NonNull
    public final TextView homeColumnProfitRateAdd;
    @NonNull
    public final TextView homeColumnProfitRateName;
    @NonNull
    public final TextView homeColumnProfitRateValue;
    @NonNull
    public final Space homeColumnTopSpace;
    // views for binding
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Holds whatever was last passed through setVariable(3, ...) or setColorStyle, null included;
     * it starts null.
     */
    @Nullable
    private Integer mColorStyle;

    /**
     * All bits set, so a new binding counts as pending until executeBindings first clears it;
     * invalidateAll in the constructor replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public AdapterFinanceCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 24-entry array: index 0 is the root, indices 1 to 23 the views registered in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.adapterColumnLine = (View) bindings[20];
        // Casts go by slot, e.g. slot 9 is home_column_countdown and is read as a CounterDownText;
        // a swapped index would cast the wrong view.
        this.homeColumnCountdown = (CounterDownText) bindings[9];
        this.homeColumnCountdownLayout = (LinearLayout) bindings[8];
        this.homeColumnItemBottomLine = (View) bindings[22];
        this.homeColumnItemDeadlineLabel = (TextView) bindings[17];
        this.homeColumnItemIcon = (ImageView) bindings[12];
        this.homeColumnItemLabel = (MeasureLinearLayout) bindings[21];
        this.homeColumnItemMinAmountLabel = (TextView) bindings[19];
        this.homeColumnItemMinPurchaseAmount = (TextView) bindings[18];
        this.homeColumnItemName = (TextView) bindings[11];
        this.homeColumnItemNameLayout = (LinearLayout) bindings[10];
        this.homeColumnItemProjectCycle = (TextView) bindings[16];
        this.homeColumnItemRoot = (ConstraintLayout) bindings[3];
        this.homeColumnItemTopLine = (View) bindings[1];
        this.homeColumnLimitLabel = (TextView) bindings[5];
        this.homeColumnLimitLayout = (RelativeLayout) bindings[4];
        this.homeColumnLimitProgress = (ProgressBar) bindings[6];
        this.homeColumnLimitProgressText = (TextView) bindings[7];
        this.homeColumnOpenTime = (LicaiOpenTimeTextView) bindings[23];
        this.homeColumnProfitRateAdd = (TextView) bindings[14];
        this.homeColumnProfitRateName = (TextView) bindings[15];
        this.homeColumnProfitRateValue = (TextView) bindings[13];
        this.homeColumnTopSpace = (Space) bindings[2];
        // The root occupies slot 0 and is kept private; callers reach it through getRoot on the
        // base class.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the marker tag that bind() checked, then setRootTag links this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true; this method always uses
                // 0x2, and the lock matches the one executeBindings uses to read and reset the
                // flags.
                mDirtyFlags = 0x2L;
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
     * Only id 3 is recognised: setVariable(3, 1) stores 1 and returns true, setVariable(3, null)
     * stores null, while any other id returns false and changes nothing; a non-Integer value for
     * id 3 throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of colorStyle
        if (3 == variableId) {
            setColorStyle((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setColorStyle(@Nullable Integer ColorStyle) {
        // Stores the value as given; no check or conversion happens, so null is kept as null.
        this.mColorStyle = ColorStyle;
    }
    @Nullable
    public Integer getColorStyle() {
        return mColorStyle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so field-change callbacks never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and zeroes the flags under the lock so hasPendingBindings turns false; no view
        // or colorStyle value is applied here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static AdapterFinanceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinanceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the new card is added to root or only sized against it.
        return DataBindingUtil.<AdapterFinanceCardBinding>inflate(inflater, R.layout.adapter_finance_card, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterFinanceCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinanceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the tag check below covers this
        // path as well.
        return bind(inflater.inflate(R.layout.adapter_finance_card, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterFinanceCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterFinanceCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; a view inflated from another layout throws
        // a RuntimeException naming the tag it carried.
        if (!"layout/adapter_finance_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFinanceCardBinding(bindingComponent, view);
    }
}
