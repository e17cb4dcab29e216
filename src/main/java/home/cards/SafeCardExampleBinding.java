/*
 * Binding for a layout with a root RelativeLayout and one text view, and no bindable variables. It
 * maps the two views and hands the text view to TitleBaseBinding as titleText. Its rebind pass
 * only clears the pending flags, and setVariable stores nothing.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class SafeCardExampleBinding extends TitleBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id-mapped text view goes to slot 1, and the root is slot 0, matching the two slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.safe_card_id_card_example_commit, 1);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Only bit 0x1, set by invalidateAll, is ever used here.
     */
    private long dirtyFlags = -1;

    public SafeCardExampleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SafeCardExampleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing a value.
        return true;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings false afterward; there are no view values to
        // apply.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
