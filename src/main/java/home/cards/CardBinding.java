package home.cards;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base for the ID card example layout: the card image and its three error examples, which show the
 * front or the back side.
 */
public abstract class CardBinding extends ViewDataBinding {
	@Bindable
	protected boolean front;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final ImageView cardImage;
	@NonNull
	public final ImageView errorImage1;
	@NonNull
	public final ImageView errorImage2;
	@NonNull
	public final ImageView errorImage3;

	protected CardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
			TextView _titleText, ImageView _cardImage, ImageView _errorImage1, ImageView _errorImage2,
			ImageView _errorImage3) {
		super(bindingComponent, root, localFieldCount);
		titleText = _titleText;
		cardImage = _cardImage;
		errorImage1 = _errorImage1;
		errorImage2 = _errorImage2;
		errorImage3 = _errorImage3;
	}

	public abstract void setFront(boolean front);
}
