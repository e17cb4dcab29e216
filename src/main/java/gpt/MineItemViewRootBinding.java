/*
 * Hand-written data binding for one row of the legacy "mine" list. The constructor looks up the
 * nine child views once through viewIdToIndex. Every setter stores its value and calls
 * invalidateAll, which marks the binding dirty and asks for a rebind. executeBindings then applies
 * every stored value at once, so the values can be set in any order. It applies only the right
 * text, the red point and the auth icon; the other views are left to the caller.
 */
package gpt;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * Binding of mine_item_view_root, one row of the legacy "mine" list. The right text shows
 * rightText when a row sets one; otherwise the default text while logged out, "****" while the
 * eye is closed, and rightValue (or the default text when there is none) while it is open.
 */
public class MineItemViewRootBinding extends ViewDataBinding {
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is the root, which is why
     * mapBindings is asked for 10 slots.
     */
    @Nullable
    private static final SparseIntArray viewIdToIndex;
    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.item_icon, 1);
        viewIdToIndex.put(R.id.item_name, 2);
        viewIdToIndex.put(R.id.sub_title, 3);
        viewIdToIndex.put(R.id.tag_view, 4);
        viewIdToIndex.put(R.id.auth_icon, 5);
        viewIdToIndex.put(R.id.red_point_image, 6);
        viewIdToIndex.put(R.id.right_text, 7);
        viewIdToIndex.put(R.id.right_icon, 8);
        viewIdToIndex.put(R.id.divider, 9);
    }

    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final TextView itemName;
    @NonNull
    public final TextView subTitle;
    @NonNull
    public final ImageView tagView;
    @NonNull
    public final ImageView authIcon;
    @NonNull
    public final ImageView redPointImage;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final View divider;

    private boolean isLogin;
    private boolean eyeOpen;
    private String defaultText;
    private CharSequence rightValue;
    private CharSequence rightTextValue;
    private boolean showRedPoint;
    private boolean showAuthIcon;
    /**
     * Non-zero means a rebind is pending. The starting value makes a new binding report pending
     * bindings before its first executeBindings.
     */
    private long dirtyFlags = -1L;

    public MineItemViewRootBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds every id in viewIdToIndex under root and returns the views by slot,
        // which the private constructor casts to the public fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, viewIdToIndex));
    }

    private MineItemViewRootBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        itemIcon = (ImageView) bindings[1];
        itemName = (TextView) bindings[2];
        subTitle = (TextView) bindings[3];
        tagView = (ImageView) bindings[4];
        authIcon = (ImageView) bindings[5];
        redPointImage = (ImageView) bindings[6];
        rightText = (TextView) bindings[7];
        rightIcon = (ImageView) bindings[8];
        divider = (View) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Asks for a first bind, so the views show the starting values even if no setter is
        // called.
        invalidateAll();
    }

    /**
     * There is one dirty flag for everything, so any change, even to a single value, rebinds all
     * three views.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        invalidateAll();
    }

    public void setEyeOpen(boolean eyeOpen) {
        this.eyeOpen = eyeOpen;
        invalidateAll();
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        invalidateAll();
    }

    public void setRightValue(CharSequence rightValue) {
        this.rightValue = rightValue;
        invalidateAll();
    }

    public void setRightText(CharSequence rightText) {
        this.rightTextValue = rightText;
        invalidateAll();
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
        invalidateAll();
    }

    public void setShowAuthIcon(boolean showAuthIcon) {
        this.showAuthIcon = showAuthIcon;
        invalidateAll();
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
        // No layout variables are handled, so values can be set only through the typed setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the views are set, so a setter called during the bind marks
        // the binding dirty again and is not lost.
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Example: logged in, eye closed and rightValue "100.00" gives "****"; with the eye open
        // it gives "100.00". A non-null rightText wins over all of these.
        CharSequence text;
        if (rightTextValue != null) {
            text = rightTextValue;
        } else if (!isLogin) {
            text = defaultText;
        } else if (!eyeOpen) {
            text = "****";
        } else {
            // A logged-in user with the eye open and no value sees defaultText, the same text as
            // when logged out.
            text = rightValue == null ? defaultText : rightValue;
        }
        rightText.setText(text);
        redPointImage.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
        authIcon.setVisibility(showAuthIcon ? View.VISIBLE : View.GONE);
    }
}
