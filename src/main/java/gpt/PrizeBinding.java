/*
 * Hand-written data binding for the prize dialog: it finds the four child views through
 * viewIdToIndex once and shows the reward's title and name. setReward stores the reward and marks
 * the binding dirty. executeBindings then copies both texts from it. The share and close views are
 * only found here; their click handling is set by the user of this binding.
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
 * Binding of dialog_prize: the prize's title and name, with share and close buttons.
 */
public class PrizeBinding extends ViewDataBinding {
    /**
     * Maps each child view id to its slot in the bindings array, with slot 0 kept for the root;
     * this is why mapBindings is asked for 5 slots.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex;
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.prize_title, 1);
        viewIdToIndex.put(R.id.prize_desc, 2);
        viewIdToIndex.put(R.id.prize_share, 3);
        viewIdToIndex.put(R.id.prize_close, 4);
    }

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final View shareView;
    @NonNull
    public final View closeView;

    private RewardPropsBean reward;
    /**
     * Non-zero means a rebind is pending. The starting value makes a new binding report pending
     * bindings before its first bind.
     */
    private long dirtyFlags = -1L;

    public PrizeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdToIndex));
    }

    private PrizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        titleText = (TextView) bindings[1];
        descText = (TextView) bindings[2];
        shareView = (View) bindings[3];
        closeView = (View) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Asks for a first bind, so both texts start cleared while no reward is set.
        invalidateAll();
    }

    /**
     * A null reward is allowed; the next bind then empties both texts.
     */
    public void setReward(@Nullable RewardPropsBean reward) {
        this.reward = reward;
        invalidateAll();
    }

    @Nullable
    public RewardPropsBean getReward() {
        return reward;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No layout variables are handled here; the reward can be set only through setReward.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the views are set, so a setReward called during the bind
            // still asks for another rebind.
            dirtyFlags = 0;
        }
        // The title and the name come from the same reward, and both are read only at bind time,
        // so a change inside the reward shows only after the next setReward or invalidateAll.
        titleText.setText(reward != null ? reward.getTitle() : null);
        descText.setText(reward != null ? reward.getRewardName() : null);
    }
}
