/*
 * Abstract binding base holding a title text view and a bindable int index; subclasses such as
 * SafeCardHandBinding implement setIndex to store the index, mark it dirty and request a rebind.
 */
package home.cards;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class IndexedBinding extends ViewDataBinding {  
	@Bindable
    protected int index;
	@NonNull
    public final TextView titleText;

	protected IndexedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
			TextView _titleText) {
		super(bindingComponent, root, localFieldCount);
		titleText = _titleText;
	}

	public abstract void setIndex(int index);
}
