/*
 * Binds the news list item layout by finding its seven tagged child views once, at construction,
 * and holding them in public fields, so callers can fill them without repeated view lookups. Every
 * static inflate and bind factory ends in the constructor. The constructor maps the views, stores
 * this binding on the root view and schedules a first rebind. The binding declares no variables or
 * observables, so the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings writes nothing to the views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdapterNewsListItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each entry maps a view id to its slot in the array that mapBindings returns. Slot 0 is
        // kept for the root, so these indices run from 1 to 7, and the casts in the constructor
        // must use the same numbers.
        sViewsWithIds.put(com.finance.module.adapters.R.id.news_item_top_line, 1);
        sViewsWithIds.put(com.finance.module.adapters.R.id.news_title, 2);
        sViewsWithIds.put(com.finance.module.adapters.R.id.news_tag_relative, 3);
        sViewsWithIds.put(com.finance.module.adapters.R.id.news_tag_linear, 4);
        sViewsWithIds.put(com.finance.module.adapters.R.id.news_recommend_tag, 5);
        sViewsWithIds.put(com.finance.module.adapters.R.id.news_time, 6);
        sViewsWithIds.put(com.finance.module.adapters.R.id.news_item_bottom_line, 7);
    }
    // views
    @NonNull
    public final View newsItemBottomLine;
    @NonNull
    public final View newsItemTopLine;
    @NonNull
    public final TextView newsRecommendTag;
    @NonNull
    public final LinearLayout newsTagLinear;
    @NonNull
    public final RelativeLayout newsTagRelative;
    @NonNull
    public final TextView newsTime;
    @NonNull
    public final TextView newsTitle;
    @NonNull
    private final RelativeLayout mboundView0;

    public AdapterNewsListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 8 is the root slot plus the seven ids above. A view whose class differs from
        // the cast below throws ClassCastException at that cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's tag removes the layout marker that bind() checks, so passing this
        // same root view to bind() a second time throws.
        this.mboundView0.setTag(null);
        this.newsItemBottomLine = (View) bindings[7];
        this.newsItemTopLine = (View) bindings[1];
        this.newsRecommendTag = (TextView) bindings[5];
        this.newsTagLinear = (LinearLayout) bindings[4];
        this.newsTagRelative = (RelativeLayout) bindings[3];
        this.newsTime = (TextView) bindings[6];
        this.newsTitle = (TextView) bindings[2];
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones by this point; this call
        // narrows it to the single bit 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the same lock that invalidateAll uses means
        // hasPendingBindings reports false once this pass has run. The copied value goes unused
        // because no view value depends on it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static AdapterNewsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterNewsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterNewsListItemBinding)DataBindingUtil.<AdapterNewsListItemBinding>inflate(inflater, com.baidu.finance.R.layout.adapter_news_list_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterNewsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterNewsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false returns the detached layout root.
        // That root then goes through the same tag check as a direct bind() call.
        return bind(inflater.inflate(com.baidu.finance.R.layout.adapter_news_list_item, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterNewsListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterNewsListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a view with no tag also fails the check, since
        // equals(null) is false.
        if (!"layout/adapter_news_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterNewsListItemBinding(bindingComponent, view);
    }
}
