/*
 * Drives a row layout, rooted in a RelativeLayout, that shows a right-side icon and text from five
 * bound values: title and description text, plus title, arrow and description visibility. Each
 * setter stores its value, ORs in one dirty bit and requests a rebind. executeBindings then
 * snapshots and clears the bits under the lock and rewrites only the views whose masks intersect
 * them. The text shows titleValue when titleVisible is false; otherwise it shows descValue or the
 * mask "****", depending on descVisible. The icon is VISIBLE only when titleVisible and
 * arrowVisible are both true.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class MineItemBindingImpl extends FloatTitleBinding {
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to the full-rebind bit
     * 0x40.
     */
    private long mDirtyFlags = -1L;
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    
    static {
        // Lists only the views that receive no data. Slots 1 and 2 are missing here because
        // mapBindings finds those views by their binding tags, and every index stays below the
        // count 8.
        sViewsWithIds.put(com.baidu.finance.R.id.mine_item_bottom_line, 3);
        sViewsWithIds.put(com.baidu.finance.R.id.mine_item_left_text, 4);
        sViewsWithIds.put(com.baidu.finance.R.id.mine_text_tag, 5);
        sViewsWithIds.put(com.baidu.finance.R.id.mine_item_enter, 6);
        sViewsWithIds.put(com.baidu.finance.R.id.mine_tag_view, 7);
    }
    
    public MineItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MineItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (com.sylara.finance.widget.FloatTextView) bindings[5]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // These two views are written in executeBindings; their binding tags are cleared once
        // mapBindings has resolved them.
        this.rightIcon.setTag(null);
        this.rightText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-rebind bit. It lies in both the text mask 0x5d and the icon
                // mask 0x43, so the next pass refreshes both views.
                mDirtyFlags = 0x40L;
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
        // Dispatches by variable id. A null or non-Boolean object for a boolean id fails on the
        // cast, and unknown ids return false.
        boolean variableSet = true;
        if (2 == variableId) {
            setTitleVisible((boolean) variable);
        }
        else if (4 == variableId) {
            setArrowVisible((boolean) variable);
        }
        else if (8 == variableId) {
            setTitleValue((java.lang.CharSequence) variable);
        }
        else if (11 == variableId) {
            setDescValue((java.lang.CharSequence) variable);
        }
        else if (1 == variableId) {
            setDescVisible((boolean) variable);
        }
        else if (3 == variableId) {
            setHighlighted((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Every setter follows the same order: store the field, OR its bit into mDirtyFlags under the
     * lock, notify the same id setVariable uses, then request a rebind. The titleVisible bit 0x1
     * is in both masks, so it refreshes the icon and the text.
     */
    @Override
    public void setTitleVisible(boolean TitleVisible) {
        this.titleVisible = TitleVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * The arrowVisible bit 0x2 is only in the icon mask 0x43, so changing it never rewrites the
     * text.
     */
    @Override
    public void setArrowVisible(boolean ArrowVisible) {
        this.arrowVisible = ArrowVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * The titleValue bit 0x4 only affects the text, which shows this value only while titleVisible
     * is false.
     */
    @Override
    public void setTitleValue(@Nullable java.lang.CharSequence TitleValue) {
        this.titleValue = TitleValue;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * The descValue bit 0x8 only affects the text, which shows this value only when titleVisible
     * and descVisible are both true.
     */
    @Override
    public void setDescValue(@Nullable java.lang.CharSequence DescValue) {
        this.descValue = DescValue;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * The descVisible bit 0x10 only affects the text, where it chooses between descValue and
     * "****".
     */
    @Override
    public void setDescVisible(boolean DescVisible) {
        this.descVisible = DescVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    /**
     * Stores the value into leftVisible only. It sets no dirty bit, requests no rebind, and
     * executeBindings never reads leftVisible.
     */
    public void setHighlighted(boolean highlight) {
        this.leftVisible = highlight;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and resetting under one lock means a setter that runs during this pass sets
        // fresh bits for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each field into a local once, so every expression below works from one consistent
        // set of values.
        boolean titleVisible = this.titleVisible;
        boolean arrowVisible = this.arrowVisible;
        java.lang.CharSequence titleValue = this.titleValue;
        java.lang.CharSequence descValue = this.descValue;
        boolean descVisible = this.descVisible;
        java.lang.CharSequence descVisibleDescValue = null;
        java.lang.CharSequence descVisibleTitleValueDescValueTitleValue = null;
        int descVisibleViewGONEViewVISIBLEViewGONEArrowVisibleViewVISIBLE3ViewGONE = 0;
        int titleVisibleViewGONEViewVISIBLEViewGONE = 0;
            // 0x5f covers all input bits plus the full-rebind bit. Inside, titleVisible is
            // recorded as a branch bit twice: once for the text (0x400 or 0x200) and once for the
            // icon (0x4000 or 0x2000). The nested values below are then computed only on the
            // branch that uses them.
            if ((dirtyFlags & 0x5fL) != 0) {
                if ((dirtyFlags & 0x5dL) != 0) {
                    if (titleVisible) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    if (titleVisible) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
        }
            // The arrow value is evaluated only when the icon is dirty and titleVisible is true.
            // Otherwise the local stays 0 and goes unused, because the icon then gets INVISIBLE.
            if ((dirtyFlags & 0x4000L) != 0) {
                    if ((dirtyFlags & 0x4000L) != 0) {
                        if (arrowVisible) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    
                    
                    // read arrowVisible ? View.VISIBLE : View.INVISIBLE
                    descVisibleViewGONEViewVISIBLEViewGONEArrowVisibleViewVISIBLE3ViewGONE = ((arrowVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // descVisible is consulted only on the text branch where titleVisible is true (bit
            // 0x400).
            if ((dirtyFlags & 0x400L) != 0) {
                if (descVisible) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Example: titleVisible true with arrowVisible false gives INVISIBLE, and titleVisible
            // false gives INVISIBLE whatever arrowVisible is. Only true/true yields VISIBLE.
            if ((dirtyFlags & 0x43L) != 0) {
                
                    // read titleVisible ? (arrowVisible ? View.VISIBLE : View.INVISIBLE) : View.INVISIBLE
                    titleVisibleViewGONEViewVISIBLEViewGONE = ((titleVisible) ? (descVisibleViewGONEViewVISIBLEViewGONEArrowVisibleViewVISIBLE3ViewGONE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x400L) != 0) {
                
                    // read descVisible ? descValue : "****"
                    descVisibleDescValue = ((descVisible) ? (descValue) : ("****"));
            }
            // Worked case: setDescVisible(false) with titleVisible true leaves dirty at 0x10. That
            // hits 0x5d but not 0x43, so bit 0x400 and then 0x80 are set, the text becomes "****",
            // and the icon is left alone.
            if ((dirtyFlags & 0x5dL) != 0) {
                
                    // read titleVisible ? (descVisible ? descValue : "****") : titleValue
                    descVisibleTitleValueDescValueTitleValue = ((titleVisible) ? (descVisibleDescValue) : (titleValue));
            }
        // Each view is touched only when its own mask intersects the dirty bits, so a change to
        // arrowVisible alone never resets the text.
        if ((dirtyFlags & 0x43L) != 0) {
            
            this.rightIcon.setVisibility(titleVisibleViewGONEViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5dL) != 0) {
            
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, descVisibleTitleValueDescValueTitleValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): titleVisible
        flag 1 (0x2L): arrowVisible
        flag 2 (0x4L): titleValue
        flag 3 (0x8L): descValue
        flag 4 (0x10L): descVisible
        flag 6 (0x40L): full rebind
        flag 7 (0x80L): descVisible false
        flag 8 (0x100L): descVisible true
        flag 9 (0x200L): titleVisible false (text)
        flag 10 (0x400L): titleVisible true (text)
        flag 11 (0x800L): arrowVisible false
        flag 12 (0x1000L): arrowVisible true
        flag 13 (0x2000L): titleVisible false (icon)
        flag 14 (0x4000L): titleVisible true (icon)
      flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only the setters can schedule a rebind.
        return false;
    }
}
