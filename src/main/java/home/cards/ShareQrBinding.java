/*
 * Binding for the QR share layout, which has no bindable variables. The constructor maps seven
 * views, hands six of them to ShareQrBaseBinding and keeps the outer root as rootLayout2.
 * invalidateAll then schedules a rebind whose pass only clears the pending flags.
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
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.widget.CircleImageView;
import com.sylara.finance.widget.titlebar.TitleBar;

public class ShareQrBinding extends ShareQrBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets its own slot, 1 to 6; slot 0 is the outer root, found through its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shareqr_titlebar, 1);
        sViewsWithIds.put(R.id.qr_activity_main, 2);
        sViewsWithIds.put(R.id.share_qr_userimage, 3);
        sViewsWithIds.put(R.id.share_qr_content, 4);
        sViewsWithIds.put(R.id.share_qr_codeimg, 5);
        sViewsWithIds.put(R.id.scan_content, 6);
    }
    @NonNull
    private final LinearLayout rootLayout2;
    private long dirtyFlags = -1;

    public ShareQrBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the tagged outer root plus six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShareQrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the base rootLayout, separate from the outer root at slot 0; scan_content
        // at slot 6 becomes qrTitleText, and the code image at slot 5 becomes qrImage.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (TextView) bindings[6]
                , (ImageView) bindings[5]
                , (TextView) bindings[4]
                , (CircleImageView) bindings[3]
                , (TitleBar) bindings[1]
        );
        this.rootLayout2 = (LinearLayout) bindings[0];
        // Clears the binding tag on the outer root once it is held in a field.
        this.rootLayout2.setTag(null);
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
        long dirtyFlags = 0;
        // Clearing the flags makes hasPendingBindings false; no view values are set.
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
