/*
 * Binds a hand-held-photo tip layout from a bindable int index. Index 0 picks the ID-card hand
 * image and any other index the bank-card hand image, while PhotoTipUtils supplies the title and
 * subtitle text for that index. setIndex or setVariable stores the index, marks bit 0x1 dirty and
 * requests a rebind. executeBindings takes and clears the flags under the lock, then applies the
 * image and both texts. The constructor maps five views, passes the caption at slot 4 to
 * IndexedBinding and calls invalidateAll for the first bind.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.mycard.util.PhotoTipUtils;

public class SafeCardHandBinding extends IndexedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The caption is found by id at slot 4; slots 1 to 3 are found through their binding tags.
        sViewsWithIds.put(R.id.safe_card_id_card_example_commit, 4);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView handImage;
    @NonNull
    private final TextView titleText2;
    @NonNull
    private final TextView subtitleText;
    /**
     * Bit 0x1 marks an index change and bit 0x2 marks invalidateAll; the -1 start sets every bit
     * until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public SafeCardHandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SafeCardHandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.handImage = (ImageView) bindings[1];
        this.handImage.setTag(null);
        this.titleText2 = (TextView) bindings[2];
        this.titleText2.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, replacing any pending 0x1; the 0x3 mask still triggers a full bind.
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Variable id 10 is index; the Integer cast unboxes, so a null value throws
        // NullPointerException, and other ids return false.
        if (10 == variableId) {
            setIndex((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(int Index) {
        this.index = Index;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable index property, id 10.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and zeroes the flags under the lock, so an index set during the bind triggers
        // another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int Index = this.index;
        String androidSubtitleText = null;
        Drawable handImageDefaultResources = null;
        String androidHandText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // The same index is passed with second argument 2 for the subtitle text and 1 for
                // the hand title text.
                androidSubtitleText = PhotoTipUtils.getPhotoTip(Index, 2);
                boolean indexEq0 = (Index) == (0);
                androidHandText = PhotoTipUtils.getPhotoTip(Index, 1);

                if((dirtyFlags & 0x3L) != 0) {
                    if(indexEq0) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // For example, index 0 loads safe_card_id_card_hand, while index 1 or -1 loads
                // safe_card_bank_card_hand.
                handImageDefaultResources = getDrawableFromResource(handImage, indexEq0 ? R.drawable.safe_card_id_card_hand : R.drawable.safe_card_bank_card_hand);
        }
        // Same mask as above, so the image and texts applied are the values just computed.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.handImage, handImageDefaultResources);
            TextViewBindingAdapter.setText(this.titleText2, androidHandText);
            TextViewBindingAdapter.setText(this.subtitleText, androidSubtitleText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
