/*
 * Binds the rv_column_finance_card layout to typed fields, so callers reach its 26 id-bearing
 * child views without their own lookups. A static table maps each view id to a slot index. The
 * constructor has the data-binding base class walk the inflated tree once and fill an array of 27
 * slots, with slot 0 for the root. It then casts each slot into a final field. No variables are
 * bound, so the dirty flags only record that a rebind was asked for. The static inflate and bind
 * factories are the entry points, and bind rejects any view whose tag does not name this layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.module.adapters.R;

public class RvColumnFinanceCardBinding extends ViewDataBinding {

    /**
     * No included sub-layouts, so null is passed straight to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array built by the constructor. Indices 1 to 26
     * are used and 0 is left for the root, which is why the array has 27 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each index here must agree with the cast in the constructor. For example, slot 4 is read
        // back as a LinearLayout, so moving an id to another slot without changing the constructor
        // ends in a ClassCastException.
        sViewsWithIds.put(R.id.home_column_title_layout, 1);
        sViewsWithIds.put(R.id.home_column_item_icon, 2);
        sViewsWithIds.put(R.id.home_column_item_name, 3);
        sViewsWithIds.put(R.id.home_column_countdown_layout, 4);
        sViewsWithIds.put(R.id.home_column_limit_layout, 5);
        sViewsWithIds.put(R.id.home_column_limit_label, 6);
        sViewsWithIds.put(R.id.home_column_limit_progress, 7);
        sViewsWithIds.put(R.id.home_column_limit_progress_text, 8);
        sViewsWithIds.put(R.id.home_column_coupon_label, 9);
        sViewsWithIds.put(R.id.home_column_item_label, 10);
        sViewsWithIds.put(R.id.home_column_profit_layout, 11);
        sViewsWithIds.put(R.id.home_column_profit_rate_layout, 12);
        sViewsWithIds.put(R.id.home_column_profit_rate_value, 13);
        sViewsWithIds.put(R.id.home_column_profit_rate_add, 14);
        sViewsWithIds.put(R.id.home_column_profit_rate_name, 15);
        sViewsWithIds.put(R.id.home_column_item_name_layout, 16);
        sViewsWithIds.put(R.id.home_column_item_replace, 17);
        sViewsWithIds.put(R.id.home_column_item_title_layout, 18);
        sViewsWithIds.put(R.id.home_column_item_deadline_title, 19);
        sViewsWithIds.put(R.id.home_column_item_min_amount_title, 20);
        sViewsWithIds.put(R.id.home_column_item_deadline, 21);
        sViewsWithIds.put(R.id.home_column_item_projectcycle, 22);
        sViewsWithIds.put(R.id.home_column_item_deadline_label, 23);
        sViewsWithIds.put(R.id.home_column_item_min_amount_layout, 24);
        sViewsWithIds.put(R.id.home_column_item_min_purchase_amount, 25);
        sViewsWithIds.put(R.id.home_column_item_min_amount_label, 26);
    }

    // views
    @NonNull
    public final LinearLayout homeColumnCountdownLayout;
    @NonNull
    public final TextView homeColumnCouponLabel;
    @NonNull
    public final LinearLayout homeColumnItemDeadline;
    @NonNull
    public final TextView homeColumnItemDeadlineLabel;
    @NonNull
    public final TextView homeColumnItemDeadlineTitle;
    @NonNull
    public final ImageView homeColumnItemIcon;
    @NonNull
    public final LinearLayout homeColumnItemLabel;
    @NonNull
    public final TextView homeColumnItemMinAmountLabel;
    @NonNull
    public final LinearLayout homeColumnItemMinAmountLayout;
    @NonNull
    public final TextView homeColumnItemMinAmountTitle;
    @NonNull
    public final TextView homeColumnItemMinPurchaseAmount;
    @NonNull
    public final TextView homeColumnItemName;
    @NonNull
    public final RelativeLayout homeColumnItemNameLayout;
    @NonNull
    public final TextView homeColumnItemProjectcycle;
    @NonNull
    public final LinearLayout homeColumnItemReplace;
    @NonNull
    public final LinearLayout homeColumnItemTitleLayout;
    @NonNull
    public final TextView homeColumnLimitLabel;
    @NonNull
    public final RelativeLayout homeColumnLimitLayout;
    @NonNull
    public final ProgressBar homeColumnLimitProgress;
    @NonNull
    public final TextView homeColumnLimitProgressText;
    @NonNull
    public final RelativeLayout homeColumnProfitLayout;
    @NonNull
    public final TextView homeColumnProfitRateAdd;
    @NonNull
    public final RelativeLayout homeColumnProfitRateLayout;
    @NonNull
    public final TextView homeColumnProfitRateName;
    @NonNull
    public final TextView homeColumnProfitRateValue;
    @NonNull
    public final LinearLayout homeColumnTitleLayout;
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * Starts at -1, with every bit set, so the binding counts as dirty even before invalidateAll
     * sets it to 1. Any nonzero value makes hasPendingBindings report true.
     */
    private long mDirtyFlags = -1;

    /**
     * Collects the views listed in sViewsWithIds with one pass of mapBindings over root, then
     * assigns them by index. The order of the assignments does not matter, but every index must
     * match the static table.
     */
    public RvColumnFinanceCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The trailing 0 is the count of observed local fields, which matches onFieldChange
        // handling none.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.homeColumnCountdownLayout = (LinearLayout) bindings[4];
        this.homeColumnCouponLabel = (TextView) bindings[9];
        this.homeColumnItemDeadline = (LinearLayout) bindings[21];
        this.homeColumnItemDeadlineLabel = (TextView) bindings[23];
        this.homeColumnItemDeadlineTitle = (TextView) bindings[19];
        this.homeColumnItemIcon = (ImageView) bindings[2];
        this.homeColumnItemLabel = (LinearLayout) bindings[10];
        this.homeColumnItemMinAmountLabel = (TextView) bindings[26];
        this.homeColumnItemMinAmountLayout = (LinearLayout) bindings[24];
        this.homeColumnItemMinAmountTitle = (TextView) bindings[20];
        this.homeColumnItemMinPurchaseAmount = (TextView) bindings[25];
        this.homeColumnItemName = (TextView) bindings[3];
        this.homeColumnItemNameLayout = (RelativeLayout) bindings[16];
        this.homeColumnItemProjectcycle = (TextView) bindings[22];
        this.homeColumnItemReplace = (LinearLayout) bindings[17];
        this.homeColumnItemTitleLayout = (LinearLayout) bindings[18];
        this.homeColumnLimitLabel = (TextView) bindings[6];
        this.homeColumnLimitLayout = (RelativeLayout) bindings[5];
        this.homeColumnLimitProgress = (ProgressBar) bindings[7];
        this.homeColumnLimitProgressText = (TextView) bindings[8];
        this.homeColumnProfitLayout = (RelativeLayout) bindings[11];
        this.homeColumnProfitRateAdd = (TextView) bindings[14];
        this.homeColumnProfitRateLayout = (RelativeLayout) bindings[12];
        this.homeColumnProfitRateName = (TextView) bindings[15];
        this.homeColumnProfitRateValue = (TextView) bindings[13];
        this.homeColumnTitleLayout = (LinearLayout) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag, which held the layout string that bind checked. setRootTag
        // then attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass of executeBindings, which only resets the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write is synchronized on this so it pairs with the read-and-clear in
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No binding variables exist, so any id is accepted and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no observable fields are registered, so every change is
        // reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the pending flags in one locked step. Nothing is applied afterward,
            // so a pass only moves hasPendingBindings back to false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RvColumnFinanceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        // Delegates with the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RvColumnFinanceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the fixed layout under root, attaching it only if attachToRoot
        // is set, and returns its binding cast to this class.
        return (RvColumnFinanceCardBinding) DataBindingUtil.<RvColumnFinanceCardBinding>inflate(inflater, R.layout.rv_column_finance_card, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RvColumnFinanceCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RvColumnFinanceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so no parent layout params are applied.
        // The view then passes through the tag check in bind.
        return bind(inflater.inflate(R.layout.rv_column_finance_card, null, false), bindingComponent);
    }

    @NonNull
    public static RvColumnFinanceCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RvColumnFinanceCardBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {
        // The tag check proves the view came from this layout. A view from any other layout, or
        // one with a different tag, throws here with that tag in the message.
        if (!"layout/rv_column_finance_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RvColumnFinanceCardBinding(bindingComponent, view);
    }
}
