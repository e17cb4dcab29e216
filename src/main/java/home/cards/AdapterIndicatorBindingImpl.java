/*
 * Builds an AdapterIndicatorBinding from an inflated view. The static id table tells mapBindings
 * which slot each child lands in, and the private constructor casts those slots into the base
 * fields. The dirty-flag methods then run the usual invalidate, check and execute cycle, with no
 * variables and no observed fields.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baidu.finance.R;

public class AdapterIndicatorBindingImpl extends AdapterIndicatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdToIndex;
    static {
        // Keys are view ids and values are slots in the array that mapBindings returns; slot 0 is
        // kept for the root, so the three ids fill slots 1 to 3.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.adapter_indicator_title, 1);
        viewIdToIndex.put(R.id.adapter_indicator_desc, 2);
        viewIdToIndex.put(R.id.adapter_indicator_left, 3);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout2;

    public AdapterIndicatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 counts the three mapped ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdToIndex));
    }
    private AdapterIndicatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout2 = (android.support.constraint.ConstraintLayout) bindings[0];
        // The root's tag is cleared and setRootTag then records this binding on the root view;
        // invalidateAll runs last, so the new binding starts with a rebind pending.
        this.rootLayout2.setTag(null);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
