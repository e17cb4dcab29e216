/*
 * Wraps the adapter_hot_topic layout in a binding object with ten id-mapped views, namely a
 * RelativeLayout, three LinearLayouts and six TextViews, under a RelativeLayout root. The static
 * id map and the constructor work as a pair: mapBindings places each view at its mapped slot in an
 * 11-slot array, and the constructor casts those slots into public final fields. There are no
 * variables or expressions. The only state changing after construction is a dirty-flag long, set
 * by invalidateAll and cleared by executeBindings under the instance lock.
 */
package com.finance.module.adapters.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finance.module.adapters.R;

public class AdapterHotTopicBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers here must match the array indices read in the constructor. For example,
        // show_topic_detail is 10, so bindings[10] becomes showTopicDetail.
        sViewsWithIds.put(R.id.card_topic, 1);
        sViewsWithIds.put(R.id.leftRate, 2);
        sViewsWithIds.put(R.id.return_rate, 3);
        sViewsWithIds.put(R.id.sales_point, 4);
        sViewsWithIds.put(R.id.leftDesc, 5);
        sViewsWithIds.put(R.id.sellingDesc, 6);
        sViewsWithIds.put(R.id.right_detail, 7);
        sViewsWithIds.put(R.id.reason_to_buy, 8);
        sViewsWithIds.put(R.id.recommend_detail, 9);
        sViewsWithIds.put(R.id.show_topic_detail, 10);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout cardTopic;
    @NonNull
    public final android.widget.LinearLayout leftDesc;
    @NonNull
    public final android.widget.LinearLayout leftRate;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView reasonToBuy;
    @NonNull
    public final android.widget.TextView recommendDetail;
    @NonNull
    public final android.widget.TextView returnRate;
    @NonNull
    public final android.widget.LinearLayout rightDetail;
    @NonNull
    public final android.widget.TextView salesPoint;
    @NonNull
    public final android.widget.TextView sellingDesc;
    @NonNull
    public final android.widget.TextView showTopicDetail;

    // runtime flag
    private long mDirtyFlags = -1;

    public AdapterHotTopicBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 slots cover indices 0 through 10: the top-level view plus the ten ids in the map
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cardTopic = (android.widget.RelativeLayout) bindings[1];
        this.leftDesc = (android.widget.LinearLayout) bindings[5];
        this.leftRate = (android.widget.LinearLayout) bindings[2];
        // The top-level view comes from slot 0. Field assignment order does not matter, because
        // mapBindings has already filled every slot.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag once mapping has read it, before setRootTag attaches this binding
        // to the root.
        this.mboundView0.setTag(null);
        this.reasonToBuy = (android.widget.TextView) bindings[8];
        this.recommendDetail = (android.widget.TextView) bindings[9];
        this.returnRate = (android.widget.TextView) bindings[3];
        this.rightDetail = (android.widget.LinearLayout) bindings[7];
        this.salesPoint = (android.widget.TextView) bindings[4];
        this.sellingDesc = (android.widget.TextView) bindings[6];
        this.showTopicDetail = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Collapses any previous flag value, including the starting -1, to 0x1 before
            // requesting a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True right after construction or invalidateAll; false only after executeBindings has
            // zeroed the flags and no new invalidation has come in.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every call returns true and the argument is dropped, so no view changes through this
        // path.
        boolean variableSet = true;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every field change is reported as not needing a rebind.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them inside one lock keeps an invalidation that arrives
            // during the pass from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    @NonNull
    public static AdapterHotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id comes from another package's R class, while the view ids in the map above
        // come from this module's R.
        return android.databinding.DataBindingUtil.<AdapterHotTopicBinding>inflate(inflater, com.baidu.finance.R.layout.adapter_hot_topic, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterHotTopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A detached inflate followed by bind, so the root's tag is checked before the constructor
        // runs.
        return bind(inflater.inflate(com.baidu.finance.R.layout.adapter_hot_topic, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterHotTopicBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHotTopicBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, makes this throw a RuntimeException instead of building a
        // binding over the wrong view tree.
        if (!"layout/adapter_hot_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterHotTopicBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
