/*
 * Wraps an inflated activity card layout and exposes its fourteen id-bearing child views, plus the
 * root ConstraintLayout, to callers as typed final fields. The static id table assigns each view
 * id a slot. The constructor walks the view tree once through mapBindings to fill those slots, and
 * every static inflate and bind factory ends in that constructor. No variables or observable
 * fields are bound, so the rebind cycle of invalidateAll, requestRebind and executeBindings only
 * sets and clears one dirty bit.
 */
package com.finance.module.adapters.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.MeasureLinearLayout;

public class AdapterActivityCardCBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers in this table must match the array indices read in the constructor; slot 0 is
     * not listed because mapBindings puts the root view there.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Guideline adapterGuideline;
    @NonNull
    public final CounterDownText commonCounterDownText;
    @NonNull
    public final TextView homeActivityItemCounterLabel;
    @NonNull
    public final LinearLayout homeActivityItemCounterdownRoot;
    @NonNull
    public final MeasureLinearLayout homeActivityItemLabel;
    @NonNull
    public final RelativeLayout homeActivityItemLimitRoot;
    @NonNull
    public final TextView homeActivityItemTopLabel;
    @NonNull
    public final TextView homeActivityLimitLabel;
    @NonNull
    public final ProgressBar homeActivityLimitProgress;
    @NonNull
    public final TextView homeActivityLimitProgressText;
    @NonNull
    public final TextView homeActivityName;
    @NonNull
    public final TextView homeActivityProfitRateAdd;
    @NonNull
    public final TextView homeActivityProfitRateName;
    @NonNull
    public final TextView homeActivityProfitRateValue;
    @NonNull
    public final ConstraintLayout homeActivityRoot;
    /**
     * Bit 1 marks a pending rebind and is the only bit this class ever sets; executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags;

    static {
        // Filled once per class load and shared by every instance; each put pairs a view id with a
        // slot from 1 to 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_activity_item_top_label, 1);
        sViewsWithIds.put(R.id.home_activity_name, 2);
        sViewsWithIds.put(R.id.home_activity_profit_rate_value, 3);
        sViewsWithIds.put(R.id.home_activity_profit_rate_add, 4);
        sViewsWithIds.put(R.id.home_activity_profit_rate_name, 5);
        sViewsWithIds.put(R.id.home_activity_item_label, 6);
        sViewsWithIds.put(R.id.home_activity_item_counterdown_root, 7);
        sViewsWithIds.put(R.id.home_activity_item_counter_label, 8);
        sViewsWithIds.put(R.id.common_counter_down_text, 9);
        sViewsWithIds.put(R.id.home_activity_item_limit_root, 10);
        sViewsWithIds.put(R.id.home_activity_limit_label, 11);
        sViewsWithIds.put(R.id.home_activity_limit_progress, 12);
        sViewsWithIds.put(R.id.home_activity_limit_progress_text, 13);
        sViewsWithIds.put(com.finance.module.adapters.R.id.adapter_guideline, 14);
    }

    public AdapterActivityCardCBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Asks for 15 slots: index 0 for the root plus the 14 ids in the table. If the layout
        // changes, the count, the table and the casts below must change together, or a cast reads
        // the wrong view or an empty slot.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.adapterGuideline = (Guideline) bindings[14];
        this.commonCounterDownText = (CounterDownText) bindings[9];
        this.homeActivityItemCounterLabel = (TextView) bindings[8];
        this.homeActivityItemCounterdownRoot = (LinearLayout) bindings[7];
        this.homeActivityItemLabel = (MeasureLinearLayout) bindings[6];
        this.homeActivityItemLimitRoot = (RelativeLayout) bindings[10];
        this.homeActivityItemTopLabel = (TextView) bindings[1];
        this.homeActivityLimitLabel = (TextView) bindings[11];
        this.homeActivityLimitProgress = (ProgressBar) bindings[12];
        this.homeActivityLimitProgressText = (TextView) bindings[13];
        this.homeActivityName = (TextView) bindings[2];
        this.homeActivityProfitRateAdd = (TextView) bindings[4];
        this.homeActivityProfitRateName = (TextView) bindings[5];
        this.homeActivityProfitRateValue = (TextView) bindings[3];
        this.homeActivityRoot = (ConstraintLayout) bindings[0];
        // Clears the root's layout marker tag now that the views are mapped; setRootTag then
        // records this binding on the root view.
        this.homeActivityRoot.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the single dirty bit, so hasPendingBindings reports true
        // until the first executeBindings.
        invalidateAll();
    }

    /**
     * The lock guards the flags against hasPendingBindings and executeBindings running on another
     * thread; requestRebind then schedules the pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * There are no layout variables, so every id is rejected, and false tells the caller the value
     * was not stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock; with no bound expressions, no view is touched
     * afterwards.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AdapterActivityCardCBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterActivityCardCBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterActivityCardCBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_activity_card_c, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterActivityCardCBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterActivityCardCBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not applied until a caller
        // adds the view to a container.
        return bind(inflater.inflate(R.layout.adapter_activity_card_c, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterActivityCardCBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag equals this layout's marker string. Any other view, including
     * one with a null tag, throws a RuntimeException that names the tag it found.
     */
    @NonNull
    public static AdapterActivityCardCBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/adapter_activity_card_c_0".equals(view.getTag())) {
            return new AdapterActivityCardCBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
