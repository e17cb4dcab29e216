/*
 * Adds no members to ViewDataBinding; subclasses inherit its constructor taking a binding
 * component, root view and local field count.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ViewBindingBase extends ViewDataBinding {
    
    protected ViewBindingBase(DataBindingComponent _bindingComponent, View _root,
                           int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
