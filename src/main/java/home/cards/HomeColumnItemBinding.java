/*
 * Binds the home column item layout without any variables. The public constructor asks mapBindings
 * for 27 view slots: slot 0 is the root RelativeLayout and slots 1 to 26 are the views listed in
 * viewsIdMap. These are handed to the base class as typed fields. dirtyFlags only records that a
 * rebind is pending, and executeBindings clears it without setting any view values.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class HomeColumnItemBinding extends HomeColumnItemBaseBinding {

    /**
     * There are no included layouts, so mapBindings finds views only through the ids in viewsIdMap
     * and the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsIdMap = new SparseIntArray();
    static {
        // Each id maps to its slot in the bindings array. The highest slot is 26; with the root at
        // slot 0, that gives the size of 27 passed to mapBindings.
        viewsIdMap.put(R.id.home_column_title_layout, 1);
        viewsIdMap.put(R.id.home_column_item_icon, 2);
        viewsIdMap.put(R.id.home_column_item_name, 3);
        viewsIdMap.put(R.id.home_column_countdown_layout, 4);
        viewsIdMap.put(R.id.home_column_limit_layout, 5);
        viewsIdMap.put(R.id.home_column_limit_label, 6);
        viewsIdMap.put(R.id.home_column_limit_progress, 7);
        viewsIdMap.put(R.id.home_column_limit_progress_text, 8);
        viewsIdMap.put(R.id.home_column_coupon_label, 9);
        viewsIdMap.put(R.id.home_column_item_label, 10);
        viewsIdMap.put(R.id.home_column_profit_layout, 11);
        viewsIdMap.put(R.id.home_column_profit_rate_layout, 12);
        viewsIdMap.put(R.id.home_column_profit_rate_value, 13);
        viewsIdMap.put(R.id.home_column_profit_rate_add, 14);
        viewsIdMap.put(R.id.home_column_profit_rate_name, 15);
        viewsIdMap.put(R.id.home_column_item_name_layout, 16);
        viewsIdMap.put(R.id.home_column_item_replace, 17);
        viewsIdMap.put(R.id.home_column_item_title_layout, 18);
        viewsIdMap.put(R.id.home_column_item_deadline_title, 19);
        viewsIdMap.put(R.id.home_column_item_min_amount_title, 20);
        viewsIdMap.put(R.id.home_column_item_deadline, 21);
        viewsIdMap.put(R.id.home_column_item_projectcycle, 22);
        viewsIdMap.put(R.id.home_column_item_deadline_label, 23);
        viewsIdMap.put(R.id.home_column_item_min_amount_layout, 24);
        viewsIdMap.put(R.id.home_column_item_min_purchase_amount, 25);
        viewsIdMap.put(R.id.home_column_item_min_amount_label, 26);
    }

    /**
     * Starts with every bit set. invalidateAll lowers it to the single bit 0x1, and
     * executeBindings resets it to zero.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;

    public HomeColumnItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must cover every index in viewsIdMap, or the casts in the private
        // constructor would read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, includes, viewsIdMap));
    }

    private HomeColumnItemBinding(DataBindingComponent bindingComponent,  View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not in index order. Each
        // cast must therefore match the view type the layout declares for that slot.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[21]
            , (TextView) bindings[23]
            , (TextView) bindings[19]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[26]
            , (LinearLayout) bindings[24]
            , (TextView) bindings[20]
            , (TextView) bindings[25]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[16]
            , (TextView) bindings[22]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[6]
            , (RelativeLayout) bindings[5]
            , (ProgressBar) bindings[7]
            , (TextView) bindings[8]
            , (RelativeLayout) bindings[11]
            , (TextView) bindings[14]
            , (RelativeLayout) bindings[12]
            , (TextView) bindings[15]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[1]);
        // Slot 0 holds the layout root.
        this.rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later. This
        // happens after the root's own tag is cleared.
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written under the instance lock in every method that touches it.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work from construction or invalidateAll until executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store, and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared together under the lock. With no expressions bound,
            // nothing else happens.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
