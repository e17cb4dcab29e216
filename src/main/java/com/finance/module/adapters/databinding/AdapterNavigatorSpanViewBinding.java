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

import com.sylara.finance.app.model.NavigationBarBean;
import com.finance.module.adapters.R;

/**
 * Binds the adapter_navigator_span_view layout. The bean's functionName fills the title and its
 * functionDesc fills the description. The image, the line and the inner root are exposed for
 * direct use only.
 */
public class AdapterNavigatorSpanViewBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Views found by id take slots 3 to 5. Slots 0 to 2 hold the outer root, the title and the
        // description, which are located by tag.
        sViewsWithIds.put(R.id.adapter_navigator_span_image, 3);
        sViewsWithIds.put(R.id.adapter_navigator_span_root, 4);
        sViewsWithIds.put(R.id.adapter_navigator_line, 5);
    }

    // views
    @NonNull
    public final android.view.View adapterNavigatorLine;
    @NonNull
    public final TextView adapterNavigatorSpanDesc;
    @NonNull
    public final ImageView adapterNavigatorSpanImage;
    @NonNull
    public final android.widget.LinearLayout adapterNavigatorSpanRoot;
    @NonNull
    public final TextView adapterNavigatorSpanTitle;
    // variables
    @Nullable
    private NavigationBarBean mBean;
    // holder
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // runtime
    private long mDirtyFlags = -1L;

    public AdapterNavigatorSpanViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has six slots, indices 0 to 5, and the casts below rely on exactly that
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.adapterNavigatorLine = (android.view.View) bindings[5];
        this.adapterNavigatorSpanDesc = (TextView) bindings[2];
        // The tag only served to locate this view during mapping, so it is cleared afterwards.
        this.adapterNavigatorSpanDesc.setTag(null);
        this.adapterNavigatorSpanImage = (ImageView) bindings[3];
        this.adapterNavigatorSpanRoot = (android.widget.LinearLayout) bindings[4];
        this.adapterNavigatorSpanTitle = (TextView) bindings[1];
        this.adapterNavigatorSpanTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // This assigns rather than ORs. 0x2 falls under the 0x3 mask, so the next pass
            // rewrites both texts.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The field starts at -1, so a new binding reports pending work until its first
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
        // The id 2 must match notifyPropertyChanged(2) in setBean. Any other id returns false and
        // changes nothing. A value that is not a NavigationBarBean throws ClassCastException.
        if (2 == variableId) {
            setBean((NavigationBarBean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable NavigationBarBean Bean) {
        this.mBean = Bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // The dirty bit is set before the rebind request so the scheduled pass picks up the new
        // bean.
        super.requestRebind();
    }

    @Nullable
    public NavigationBarBean getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flags: 0x1L bean, 0x2L invalidate all
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setBean call during this pass marks
        // the binding dirty again for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValue = null;
        java.lang.String beanFunctionName = null;
        com.sylara.finance.app.model.NavigationBarBean bean = mBean;

        // This runs on a new bean or a full invalidation. A null bean leaves both strings null, so
        // both text views are cleared instead of keeping the previous bean's text.
        if ((dirtyFlags & 0x3L) != 0) {


            if (bean != null) {
                // read bean.functionDesc
                stringValue = bean.getFunctionDesc();
                // read bean.functionName
                beanFunctionName = bean.getFunctionName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.adapterNavigatorSpanDesc, stringValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.adapterNavigatorSpanTitle, beanFunctionName);
        }
    }

    /**
     * Inflates the views included in the layout with the adapter_navigator_span_view style and
     * returns the instance.
     * This method uses the default {@link DataBindingComponent}.
     *
     * @param inflater to be used to inflate views.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterNavigatorSpanViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views included in the layout with the adapter_navigator_span_view style and
     * returns the instance.
     *
     * @param inflater         to be used to inflate views.
     * @param bindingComponent The DataBindingComponent or null.
     * @return the binding instance.
     */
    @NonNull
    public static AdapterNavigatorSpanViewBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the root gets no layout params from a container.
        return bind(inflater.inflate(com.baidu.finance.R.layout.adapter_navigator_span_view, null, false), bindingComponent);
    }

    /**
     * Inflates the views included in the layout with the adapter_navigator_span_view style and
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
    public static AdapterNavigatorSpanViewBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup container,
                                                          boolean attachToRoot) {
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views included in the layout with the adapter_navigator_span_view style and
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
    public static AdapterNavigatorSpanViewBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup container,
                                                          boolean attachToRoot,
                                                          @Nullable DataBindingComponent bindingComponent) {
        return (AdapterNavigatorSpanViewBinding) DataBindingUtil.inflate(inflater, com.baidu.finance.R.layout.adapter_navigator_span_view, container, attachToRoot,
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
    public static AdapterNavigatorSpanViewBinding bind(@NonNull View view) {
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
    public static AdapterNavigatorSpanViewBinding bind(@NonNull View view,
                                                       @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted, and any other view throws.
        if (!"layout/adapter_navigator_span_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterNavigatorSpanViewBinding(bindingComponent, view);
    }
}
