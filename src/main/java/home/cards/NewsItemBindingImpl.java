/*
 * Builds a news-row binding by mapping seven child views with IDs plus the RelativeLayout root. No
 * data is bound, so callers set the exposed views themselves, and the dirty-flag methods only
 * track whether a pass is pending.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NewsItemBindingImpl extends NewsItemBinding {
    /**
     * Starts with every bit set until invalidateAll in the constructor narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    
    static {
        // Slot 0 stays the root; indices 1 to 7 must stay below the count 8 passed to mapBindings.
        sViewsWithIds.put(com.baidu.finance.R.id.news_item_top_line, 1);
        sViewsWithIds.put(com.baidu.finance.R.id.news_title, 2);
        sViewsWithIds.put(com.baidu.finance.R.id.news_tag_relative, 3);
        sViewsWithIds.put(com.baidu.finance.R.id.news_tag_linear, 4);
        sViewsWithIds.put(com.baidu.finance.R.id.news_recommend_tag, 5);
        sViewsWithIds.put(com.baidu.finance.R.id.news_time, 6);
        sViewsWithIds.put(com.baidu.finance.R.id.news_item_bottom_line, 7);
    }
    
    public NewsItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NewsItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The parameter order starts with bottomLine, so slot 7 is passed first and slot 1 second.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // The root is kept in a private field because the parent exposes no root reference.
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only clears the pending bits, which makes hasPendingBindings false; no view is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
        return false;
    }
}
