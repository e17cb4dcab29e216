/*
 * Binds an inflated home-column row to HomeColumnFunTitleBinding. The static table maps eleven
 * view ids to slots 1 to 11, and mapBindings fills a twelve-slot array from the view tree. The
 * private constructor casts each slot into the base class parameter it belongs to and keeps the
 * ConstraintLayout root from slot 0. After that the binding holds no variables and no observed
 * fields; its dirty flag only records whether executeBindings still has to run.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.baidu.finance.R;

public class HomeColumnFunTitleBindingImpl extends HomeColumnFunTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdToIndex;
    static {
        // Slot numbers do not follow the base constructor's parameter order. The guideline in slot
        // 10 is the first argument and the top line in slot 1 is the eighth, so editing one side
        // means checking the other.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.home_column_item_top_line, 1);
        viewIdToIndex.put(R.id.home_column_profit_rate_value, 2);
        viewIdToIndex.put(R.id.home_column_profit_rate_name, 3);
        viewIdToIndex.put(R.id.home_column_item_name, 4);
        viewIdToIndex.put(R.id.home_column_item_icon, 5);
        viewIdToIndex.put(R.id.home_column_item_label_layout, 6);
        viewIdToIndex.put(R.id.home_column_open_time, 7);
        viewIdToIndex.put(R.id.home_column_item_fun_title_fof, 8);
        viewIdToIndex.put(R.id.home_column_item_fun_title, 9);
        viewIdToIndex.put(R.id.adapter_guideline2, 10);
        viewIdToIndex.put(R.id.home_column_item_bottom_line, 11);
    }
    // pending rebind flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;

    public HomeColumnFunTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: eleven mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdToIndex));
    }
    private HomeColumnFunTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as localFieldCount means nothing is observed, which is why onFieldChange can
        // always return false.
        super(bindingComponent, root, 0
            , (android.support.constraint.Guideline) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (com.sylara.finance.widget.MeasureLinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (com.sylara.finance.widget.MeasureLinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            , (com.sylara.finance.widget.LicaiOpenTimeTextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // The flags are copied and zeroed under the lock, so a concurrent invalidateAll is not
        // lost between the read and the clear; nothing is written to the views.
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
