/*
 * Base binding for a card indicator layout that exposes three views as final public fields: a
 * title text, a description text and a left view. A subclass finds these views and passes them to
 * the protected constructor, so callers can use the views directly.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class AdapterIndicatorBinding extends ViewDataBinding {

    protected AdapterIndicatorBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.TextView adapterIndicatorDesc
            , android.view.View adapterIndicatorLeft
            , android.widget.TextView adapterIndicatorTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.adapterIndicatorDesc = adapterIndicatorDesc;
        this.adapterIndicatorLeft = adapterIndicatorLeft;
        this.adapterIndicatorTitle = adapterIndicatorTitle;
    }

    @NonNull
    public final android.widget.TextView adapterIndicatorDesc;
    @NonNull
    public final android.view.View adapterIndicatorLeft;
    @NonNull
    public final android.widget.TextView adapterIndicatorTitle;
}
