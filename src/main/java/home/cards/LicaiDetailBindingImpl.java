/*
 * Binds an inflated row view to LicaiDetailBinding and adds one variable, a position. mapBindings
 * places twenty-three mapped views in slots 1 to 23 and the RelativeLayout root in slot 0, and the
 * private constructor casts them into the base constructor's twenty-three view arguments.
 * setVariable routes variable id 6 to setPosition, which stores the value in bindingValue. The
 * dirty flags follow the invalidate, check and execute cycle and write nothing to the views.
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

public class LicaiDetailBindingImpl extends LicaiDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdToIndex;

    static {
        // Slot order does not follow the base constructor: slot 20 is the first argument and slot
        // 2, a Space, is the last, so both lists must change together.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.home_column_item_top_line, 1);
        viewIdToIndex.put(R.id.home_column_top_space, 2);
        viewIdToIndex.put(R.id.home_column_item_root, 3);
        viewIdToIndex.put(R.id.home_column_limit_layout, 4);
        viewIdToIndex.put(R.id.home_column_limit_label, 5);
        viewIdToIndex.put(R.id.home_column_limit_progress, 6);
        viewIdToIndex.put(R.id.home_column_limit_progress_text, 7);
        viewIdToIndex.put(R.id.home_column_countdown_layout, 8);
        viewIdToIndex.put(R.id.home_column_countdown, 9);
        viewIdToIndex.put(R.id.home_column_item_name_layout, 10);
        viewIdToIndex.put(R.id.home_column_item_name, 11);
        viewIdToIndex.put(R.id.home_column_item_icon, 12);
        viewIdToIndex.put(R.id.home_column_profit_rate_value, 13);
        viewIdToIndex.put(R.id.home_column_profit_rate_add, 14);
        viewIdToIndex.put(R.id.home_column_profit_rate_name, 15);
        viewIdToIndex.put(R.id.home_column_item_project_cycle, 16);
        viewIdToIndex.put(R.id.home_column_item_deadline_label, 17);
        viewIdToIndex.put(R.id.home_column_item_min_purchase_amount, 18);
        viewIdToIndex.put(R.id.home_column_item_min_amount_label, 19);
        viewIdToIndex.put(R.id.adapter_column_line, 20);
        viewIdToIndex.put(R.id.home_column_item_label, 21);
        viewIdToIndex.put(R.id.home_column_item_bottom_line, 22);
        viewIdToIndex.put(R.id.home_column_open_time, 23);
    }

    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout3;

    public LicaiDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-four slots: the twenty-three ids above plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, viewIdToIndex));
    }

    private LicaiDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts fix the widget types the layout must use, for example a CounterDownText in
        // slot 9, a ProgressBar in slot 6 and a ConstraintLayout in slot 3; a mismatch throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[20]
                , (com.sylara.finance.widget.CounterDownText) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (android.view.View) bindings[22]
                , (android.widget.TextView) bindings[17]
                , (android.widget.ImageView) bindings[12]
                , (com.sylara.finance.widget.MeasureLinearLayout) bindings[21]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[16]
                , (android.support.constraint.ConstraintLayout) bindings[3]
                , (android.view.View) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.ProgressBar) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (com.sylara.finance.widget.LicaiOpenTimeTextView) bindings[23]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[13]
                , (android.widget.Space) bindings[2]
        );
        this.rootLayout3 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Unlike the other row bindings, this sets bit 0x2; hasPendingBindings only tests for
            // nonzero, so the choice of bit does not change its answer.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only id 6 is accepted, and any other id returns false so the caller knows the variable
        // is not part of this layout. Because of the cast, a non-null value that is not an Integer
        // throws ClassCastException, while null passes through to setPosition.
        if (6 == variableId) {
            // For example, setVariable(6, 3) stores 3 through setPosition and returns true, while
            // setVariable(5, 3) stores nothing and returns false.
            setPosition((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPosition(@Nullable Integer Position) {
        // Only writes bindingValue. It sets no dirty bit and requests no rebind.
        this.bindingValue = Position;
    }

    @Override
    protected void executeBindings() {
        // executeBindings reads and zeroes the flags under the lock and writes nothing, so this
        // class never pushes bindingValue into any view.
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
