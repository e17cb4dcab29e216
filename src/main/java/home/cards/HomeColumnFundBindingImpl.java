/*
 * Binds an inflated fund row to HomeColumnFundBinding. mapBindings walks the view tree and places
 * the ten ids listed in the static table into slots 1 to 10 of an eleven-slot array, with the
 * RelativeLayout root in slot 0. The private constructor casts those slots into the base
 * constructor's arguments. The flag methods follow the same invalidate, check and execute cycle,
 * with no variables bound.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.finance.R;

public class HomeColumnFundBindingImpl extends HomeColumnFundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdToIndex;

    static {
        // Slot order here is the order mapBindings uses, not the base constructor's: the vertical
        // divider in slot 4 is passed first and the profit rate value in slot 2 is passed last.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.home_column_profit_layout, 1);
        viewIdToIndex.put(R.id.home_column_profit_rate_value, 2);
        viewIdToIndex.put(R.id.home_column_profit_rate_name, 3);
        viewIdToIndex.put(R.id.divider_vertical, 4);
        viewIdToIndex.put(R.id.home_column_item_name_layout, 5);
        viewIdToIndex.put(R.id.home_column_item_icon, 6);
        viewIdToIndex.put(R.id.home_column_item_name, 7);
        viewIdToIndex.put(R.id.home_column_fund_label, 8);
        viewIdToIndex.put(R.id.home_column_item_label, 9);
        viewIdToIndex.put(R.id.home_column_open_time, 10);
    }

    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout1;

    public HomeColumnFundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdToIndex));
    }

    private HomeColumnFundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type declared in the layout. For example, slot 10 must
        // be a LicaiOpenTimeTextView and slots 1 and 5 must be LinearLayouts, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[5]
                , (com.sylara.finance.widget.LicaiOpenTimeTextView) bindings[10]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout1 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings only tests for nonzero; 1 is the only bit this class sets.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
