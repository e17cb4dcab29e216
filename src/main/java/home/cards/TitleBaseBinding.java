/*
 * Abstract binding base holding one non-null title text view; subclasses such as
 * SafeCardExampleBinding pass it to the constructor, along with localFieldCount for
 * ViewDataBinding.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class TitleBaseBinding extends ViewDataBinding {  
	@NonNull
    public final TextView titleText;

	protected TitleBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
			TextView _titleText) {
		super(bindingComponent, root, localFieldCount);
		titleText = _titleText;
	}
}
