/*
 * Holds references to a navigator item's icon view, text view and ConstraintLayout root, which
 * subclasses resolve and pass in; no variables are declared.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

public abstract class NavigatorItemBinding extends ViewDataBinding {
    @NonNull
    public final View icon;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ConstraintLayout rootLayout;
    
    /**
     * Subclasses pass views in icon, text, root order.
     */
    protected NavigatorItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View icon
        , TextView textView
        , ConstraintLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.textView = textView;
        this.rootLayout = rootLayout;
    }
}
