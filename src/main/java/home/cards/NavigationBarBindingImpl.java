/*
 * Fills the navigation-bar layout's two text views from a NavigationBarBean. setVariable routes id
 * 12 to setNavigationBar, which stores the bean, marks bit 0x1 and requests a rebind.
 * executeBindings then copies the bean's function description and name into descText and
 * functionNameText. The other views are resolved and exposed but never written here.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sylara.finance.app.model.NavigationBarBean;

public class NavigationBarBindingImpl extends NavigationBarBinding {
    private long mDirtyFlags = -1L;
    
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        // Lists the three views that receive no data (slots 3 to 5). Slots 1 and 2 are found by
        // binding tag and slot 0 is the root, all below the count 6.
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_navigator_span_image, 3);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_navigator_span_float_text, 4);
        sViewsWithIds.put(com.baidu.finance.R.id.adapter_navigator_span_root, 5);
    }
    
    public NavigationBarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NavigationBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Each slot goes to the parameter of matching type: 0 root, 2 descText, 4 floatText, 3
        // icon, 5 spanRoot, 1 functionNameText.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (com.sylara.finance.widget.FloatTextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags of the root and the two bound text views after mapBindings has
        // resolved them.
        this.root.setTag(null);
        this.descText.setTag(null);
        this.functionNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. It and the variable bit 0x1 both fall inside the 0x3
                // mask that executeBindings checks.
                mDirtyFlags = 0x2L;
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
        // Only id 12 is accepted. A null value passes the cast, while a non-NavigationBarBean
        // object throws ClassCastException.
        if (12 == variableId) {
            setNavigationBar((NavigationBarBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    @Override
    public void setNavigationBar(@Nullable NavigationBarBean NavigationBar) {
        this.mNavigationBar = NavigationBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sylara.finance.app.model.NavigationBarBean navigationBar = mNavigationBar;
        java.lang.String navigationBarFunctionDesc = null;
        java.lang.String navigationBarFunctionName = null;
    
        // Any pending bit triggers reading the bean. A null bean leaves both strings null, so both
        // text views are set to null rather than keeping their old text.
        if ((dirtyFlags & 0x3L) != 0) {
        
        
            if (navigationBar != null) {
                // read navigationBar.functionDesc
                navigationBarFunctionDesc = navigationBar.getFunctionDesc();
                // read navigationBar.functionName
                navigationBarFunctionName = navigationBar.getFunctionName();
            }
        }
        // Example: setNavigationBar(null) sets 0x1, this check sees 0x1 & 0x3 != 0, and both
        // TextViews receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descText, navigationBarFunctionDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.functionNameText, navigationBarFunctionName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): navigationBar
        flag 1 (0x2L): full rebind
      flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is held as a plain reference rather than observed, so changes inside it appear
        // only after setNavigationBar is called again.
        return false;
    }
}
