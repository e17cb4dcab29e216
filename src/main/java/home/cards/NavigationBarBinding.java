/*
 * Declares the view references and the bindable NavigationBarBean slot for a navigation-bar
 * layout. A subclass resolves the six views, passes them through the constructor, and implements
 * setNavigationBar to store the bean and schedule a rebind.
 */
package home.cards;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.widget.FloatTextView;

public abstract class NavigationBarBinding extends ViewDataBinding {
    @NonNull
    public final TextView descText;
    @NonNull
    public final FloatTextView floatText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout spanRoot;
    @NonNull
    public final TextView functionNameText;
    @NonNull
    public final RelativeLayout root;
    @Bindable
    protected NavigationBarBean mNavigationBar;
    
    /**
     * Subclasses must pass resolved views in this order, which starts with root and differs from
     * the field declaration order.
     */
    protected NavigationBarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout root
        , TextView descText
        , FloatTextView floatText
        , ImageView icon
        , LinearLayout spanRoot
        , TextView functionNameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.descText = descText;
        this.floatText = floatText;
        this.icon = icon;
        this.spanRoot = spanRoot;
        this.functionNameText = functionNameText;
    }
    public abstract void setNavigationBar(@Nullable NavigationBarBean navigationBar);
}
