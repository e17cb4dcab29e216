/*
 * Binds an ID-card layout in which one bindable flag, front, chooses front-side or back-side
 * drawables for the card image and its three error images. mapBindings pulls the root, a caption
 * text view and four image views out of the inflated tree. setFront or setVariable records a
 * change in dirtyFlags and asks for a rebind. executeBindings later takes and clears those flags
 * under the object lock and pushes the chosen drawables into the views. The constructor's call to
 * invalidateAll forces the first full bind.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class IdCardBinding extends CardBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; slots 0 to 4 are found through the tags
     * the data binding layout puts on bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.safe_card_id_card_example_commit, 5);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bit 0x1 marks a front change and bit 0x2 marks invalidateAll; the -1 start leaves every bit
     * set until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public IdCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the four image views at 1 to 4 and the id-mapped caption at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IdCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order; a wrong slot index
        // throws ClassCastException here, or silently swaps two image views.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the binding tags used during mapping, now that the views are held in fields.
        this.rootLayout.setTag(null);
        this.cardImage.setTag(null);
        this.errorImage1.setTag(null);
        this.errorImage2.setTag(null);
        this.errorImage3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced, but the 0x3 mask in
                // executeBindings still fires for 0x2.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change has been recorded but not yet applied by
            // executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 9 is front; the Boolean cast unboxes, so a null value throws
        // NullPointerException, and any other id returns false without storing anything.
        if (9 == variableId) {
            setFront((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFront(boolean Front) {
        this.front = Front;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses when it reads and
            // clears the flags, so no change is lost between the two.
            dirtyFlags |= 0x1L;
        }
        // Tells observers of the bindable front property, id 9, that it changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and zeroes the flags in one locked step; a setFront arriving during the bind
        // sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean Front = this.front;
        Drawable errorDrawable3 = null;
        Drawable errorDrawable1 = null;
        Drawable errorDrawable2 = null;
        Drawable cardDrawable = null;

        // Mask 0x3 runs the block when front changed (0x1) or after invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(Front) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

                // For example, front true loads safe_card_id_card_front_error1 and front false
                // loads safe_card_id_card_back_error1; the other three lines pick their pairs the
                // same way.
                errorDrawable1 = getDrawableFromResource(errorImage1, Front ? R.drawable.safe_card_id_card_front_error1 : R.drawable.safe_card_id_card_back_error1);
                errorDrawable3 = getDrawableFromResource(errorImage3, Front ? R.drawable.safe_card_id_card_front_error3 : R.drawable.safe_card_id_card_back_error3);
                errorDrawable2 = getDrawableFromResource(errorImage2, Front ? R.drawable.safe_card_id_card_front_error2 : R.drawable.safe_card_id_card_back_error2);
                cardDrawable = getDrawableFromResource(cardImage, Front ? R.drawable.safe_card_id_card_front : R.drawable.safe_card_id_card_back);
        }
        // Uses the same mask as the block above, so the drawables set here are the ones just
        // loaded and are never left null.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.cardImage, cardDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.errorImage1, errorDrawable1);
            ImageViewBindingAdapter.setImageDrawable(this.errorImage2, errorDrawable2);
            ImageViewBindingAdapter.setImageDrawable(this.errorImage3, errorDrawable3);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding observes no fields.
        return false;
    }
}
