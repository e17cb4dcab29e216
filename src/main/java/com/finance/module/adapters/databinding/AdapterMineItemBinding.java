package com.finance.module.adapters.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.module.adapters.R;
import com.finance.module.adapters.views.MineFloatView;

/**
 * Binds the adapter_mine_item layout. The isLogin, redPoint, eye, value and defaultText variables
 * drive two outputs: the red point's visibility and the right-hand text. The other views are
 * exposed for direct use only.
 */
public class AdapterMineItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Views found by id take slots 3 to 8 of the bindings array. Slots 0 to 2 hold the root,
        // the red point and the right text, which receive bound values.
        sViewsWithIds.put(R.id.mine_item_line, 3);
        sViewsWithIds.put(R.id.mine_item_bottom_line, 4);
        sViewsWithIds.put(R.id.mine_item_left_text, 5);
        sViewsWithIds.put(R.id.mine_text_tag, 6);
        sViewsWithIds.put(R.id.mine_item_enter, 7);
        sViewsWithIds.put(R.id.mine_tag_view, 8);
    }

    // views
    @NonNull
    public final android.view.View mineItemBottomLine;
    @NonNull
    public final ImageView mineItemEnter;
    @NonNull
    public final TextView mineItemLeftText;
    @NonNull
    public final android.view.View mineItemLine;
    @NonNull
    public final ImageView mineItemRedpoint;
    @NonNull
    public final TextView mineItemRightText;
    @NonNull
    public final ImageView mineTagView;
    @NonNull
    public final MineFloatView mineTextTag;
    // variables
    @Nullable
    private CharSequence mValue;
    @Nullable
    private CharSequence mDefaultText;
    @Nullable
    private boolean mRedPoint;
    @Nullable
    private boolean mEye;
    @Nullable
    private boolean mIsLogin;
    @Nullable
    private boolean mTagView;
    // holder
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // runtime
    private long mDirtyFlags = -1L;

    public AdapterMineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has nine slots, indices 0 to 8, and every cast below depends on that index
        // layout matching the layout file.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // These tags only serve to locate the bound views during mapping, so they are cleared once
        // the views are found.
        this.mboundView0.setTag(null);
        this.mineItemBottomLine = (android.view.View) bindings[4];
        this.mineItemEnter = (ImageView) bindings[7];
        this.mineItemLeftText = (TextView) bindings[5];
        this.mineItemLine = (android.view.View) bindings[3];
        this.mineItemRedpoint = (ImageView) bindings[1];
        this.mineItemRedpoint.setTag(null);
        this.mineItemRightText = (TextView) bindings[2];
        this.mineItemRightText.setTag(null);
        this.mineTagView = (ImageView) bindings[8];
        this.mineTextTag = (MineFloatView) bindings[6];
        setRootTag(root);
        // invalidate view.
        invalidateAll();
    }

    /**
     * Marks all bindings dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x40 falls under every mask in executeBindings, so it
            // alone forces both outputs to be recomputed.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The field starts at -1, so a fresh binding reports pending work until its first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (7 == variableId) {
            setIsLogin((boolean) value);
        } else if (9 == variableId) {
            setRedPoint((boolean) value);
        } else if (4 == variableId) {
            setDefaultText((CharSequence) value);
        } else if (13 == variableId) {
            setValue((CharSequence) value);
        } else if (5 == variableId) {
            setEye((boolean) value);
        } else if (10 == variableId) {
            setTagView((boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsLogin(boolean IsLogin) {
        this.mIsLogin = IsLogin;
        synchronized (this) {
            // The bit is set before the rebind request so the scheduled pass sees this change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public boolean getIsLogin() {
        return mIsLogin;
    }

    public void setRedPoint(boolean RedPoint) {
        this.mRedPoint = RedPoint;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public boolean getRedPoint() {
        return mRedPoint;
    }

    public void setDefaultText(@Nullable CharSequence DefaultText) {
        this.mDefaultText = DefaultText;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public CharSequence getDefaultText() {
        return mDefaultText;
    }

    public void setValue(@Nullable CharSequence Value) {
        this.mValue = Value;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public CharSequence getValue() {
        return mValue;
    }

    public void setEye(boolean Eye) {
        this.mEye = Eye;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public boolean getEye() {
        return mEye;
    }

    public void setTagView(boolean TagView) {
        this.mTagView = TagView;
    }

    public boolean getTagView() {
        return mTagView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /* dirty flags
        0x1L: isLogin
        0x2L: redPoint
        0x4L: defaultText
        0x8L: value
        0x10L: eye
        0x40L: invalidate all
        0x400L / 0x200L: isLogin true / false for the right text
        0x4000L / 0x2000L: isLogin true / false for the red point
        0x1000L / 0x800L: redPoint true / false
        0x100L / 0x80L: eye true / false
    */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A setter that runs during this pass sets
        // fresh bits, which trigger the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once so the whole pass works from one consistent set of values.
        boolean IsLogin = mIsLogin;
        boolean RedPoint = mRedPoint;
        CharSequence DefaultText = mDefaultText;
        CharSequence Value = mValue;
        boolean Eye = mEye;
        int redPointVISIBLEViewVISIBLEVISIBLEGONE = 0;

        // 0x5f covers every input bit. 0x5d drops redPoint, since the right text does not depend
        // on it. 0x43 keeps only isLogin, redPoint and invalidate-all, which are the inputs of the
        // red point.
        if ((dirtyFlags & 0x5f) != 0) {
            if ((dirtyFlags & 0x5d) != 0) {
                if (IsLogin) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x43) != 0) {
                if (IsLogin) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        // This is reached only when logged in and the red point is dirty. Otherwise the local
        // stays 0, but it goes unused because logged out always yields INVISIBLE.
        if ((dirtyFlags & 0x4000) != 0) {
            if ((dirtyFlags & 0x4000) != 0) {
                if (RedPoint) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            redPointVISIBLEViewVISIBLEVISIBLEGONE = RedPoint ? View.VISIBLE : View.INVISIBLE;
        }
        java.lang.CharSequence mineItemRightTextString = null;
        // This is computed only when logged in. With eye true the value is shown; with eye false
        // it is masked as "****".
        if ((dirtyFlags & 0x400) != 0) {
            if ((dirtyFlags & 0x400) != 0) {
                if (Eye) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if (Eye) {
                mineItemRightTextString = Value;
            } else {
                mineItemRightTextString = "****";
            }
        }
        int mineItemRedpointVISIBLEViewVISIBLEVISIBLEGONE = 0;
        if ((dirtyFlags & 0x43) != 0) {
            // Example: isLogin false gives INVISIBLE whatever redPoint is. isLogin true with
            // redPoint true gives VISIBLE, and with redPoint false gives INVISIBLE.
            mineItemRedpointVISIBLEViewVISIBLEVISIBLEGONE = IsLogin ? redPointVISIBLEViewVISIBLEVISIBLEGONE : View.INVISIBLE;
        }
        java.lang.CharSequence mineItemRightTextDefaultText = null;
        if ((dirtyFlags & 0x5d) != 0) {
            // Example: logged out shows defaultText. Logged in with eye false shows "****". Logged
            // in with eye true shows value.
            mineItemRightTextDefaultText = IsLogin ? mineItemRightTextString : DefaultText;
        }

        // Each view is touched only when one of its own inputs changed, so a redPoint change
        // leaves the right text alone.
        if ((dirtyFlags & 0x43) != 0) {
            this.mineItemRedpoint.setVisibility(mineItemRedpointVISIBLEViewVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0x5d) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mineItemRightText, mineItemRightTextDefaultText);
        }
    }

    /**
     * Inflates the views included in the layout with the adapter_mine_item style and
     * returns the instance.
     * This method uses the default {@link DataBindingComponent}.
     *
     * @param inflater to be used to inflate views.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterMineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views included in the layout with the adapter_mine_item style and
     * returns the instance.
     *
     * @param inflater         to be used to inflate views.
     * @param bindingComponent The DataBindingComponent or null.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterMineItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root gets no layout params from a container. Use the
        // container overload when those params matter.
        return bind(inflater.inflate(com.baidu.finance.R.layout.adapter_mine_item, null, false), bindingComponent);
    }

    /**
     * Inflates the views included in the layout with the adapter_mine_item style and
     * returns the instance.
     * This method uses the default {@link DataBindingComponent}.
     *
     * @param inflater     to be used to inflate views.
     * @param container    The parent view that the returned binding's view hierarchy will be
     *                     attached to.
     * @param attachToRoot true if the inflated views should be attached to the container view.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterMineItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 boolean attachToRoot) {
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views included in the layout with the adapter_mine_item style and
     * returns the instance.
     *
     * @param inflater         to be used to inflate views.
     * @param container        The parent view that the returned binding's view hierarchy will be
     *                         attached to.
     * @param attachToRoot     true if the inflated views should be attached to the container view.
     * @param bindingComponent The DataBindingComponent or null.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterMineItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 boolean attachToRoot,
                                                 @Nullable DataBindingComponent bindingComponent) {
        return (AdapterMineItemBinding) DataBindingUtil.inflate(inflater, com.baidu.finance.R.layout.adapter_mine_item, container, attachToRoot,
                bindingComponent);
    }

    /**
     * Binds the View.
     * This method uses the default {@link DataBindingComponent}.
     *
     * @param view to be bound.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterMineItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds the View.
     *
     * @param view             to be bound.
     * @param bindingComponent The DataBindingComponent or null.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterMineItemBinding bind(@NonNull View view,
                                              @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other view fails here with an
        // exception instead of failing later on a bad cast.
        if (!"layout/adapter_mine_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterMineItemBinding(bindingComponent, view);
    }
}
