/*
 * Binds the prize dialog's layout. Its ten child views are looked up by id into fixed array slots
 * and exposed as fields. A reward set on it is written into the title, value and name text views
 * on the next rebind. State is one dirty flag guarded by the object's lock: setReward and
 * invalidateAll raise it and schedule a rebind, and executeBindings clears it before writing the
 * texts.
 */
package gpt;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ad.RewardPropsBean;

/**
 * Binding of dialog_prize_price: a closed envelope (header, mask and open button) over the prize's
 * value and name, with a details button and a close button.
 */
public class PrizePriceBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray viewIdToIndex;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root, so
        // these slots run from 1 to 10.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.prize_header, 1);
        viewIdToIndex.put(R.id.prize_header_title, 2);
        viewIdToIndex.put(R.id.prize_body, 3);
        viewIdToIndex.put(R.id.prize_view, 4);
        viewIdToIndex.put(R.id.prize_price, 5);
        viewIdToIndex.put(R.id.prize_name, 6);
        viewIdToIndex.put(R.id.prize_detail, 7);
        viewIdToIndex.put(R.id.prize_mask, 8);
        viewIdToIndex.put(R.id.prize_open, 9);
        viewIdToIndex.put(R.id.prize_close, 10);
    }

    @NonNull
    public final View headerView;
    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final View bodyView;
    @NonNull
    public final View prizeView;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View detailView;
    @NonNull
    public final View maskView;
    @NonNull
    public final View openView;
    @NonNull
    public final View closeView;

    private RewardPropsBean reward;
    private long dirtyFlags = -1L;

    public PrizePriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 must exceed the highest slot, 10, or the looked-up views would not fit the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIdToIndex));
    }

    private PrizePriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        headerView = (View) bindings[1];
        headerTitle = (TextView) bindings[2];
        bodyView = (View) bindings[3];
        prizeView = (View) bindings[4];
        priceText = (TextView) bindings[5];
        nameText = (TextView) bindings[6];
        detailView = (View) bindings[7];
        maskView = (View) bindings[8];
        openView = (View) bindings[9];
        closeView = (View) bindings[10];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Forces a first rebind, so with no reward set yet the three texts are cleared.
        invalidateAll();
    }

    public void setReward(@Nullable RewardPropsBean reward) {
        this.reward = reward;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit stands for the whole reward; the initial -1 also reads as pending.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are handled here, so the reward can only be set through setReward.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the texts are written, so a setReward arriving meanwhile
            // raises it again and schedules another rebind.
            dirtyFlags = 0;
        }
        headerTitle.setText(reward != null ? reward.getTitle() : null);
        priceText.setText(reward != null ? reward.getRewardValue() : null);
        nameText.setText(reward != null ? reward.getRewardName() : null);
    }
}
