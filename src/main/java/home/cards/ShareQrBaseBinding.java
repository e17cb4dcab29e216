/*
 * Abstract binding base for a QR share screen, holding final references to its root layout, QR
 * title text, QR image, content text, user avatar and title bar. The constructor passes
 * localFieldCount to ViewDataBinding and stores the views in parameter order.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.finance.widget.CircleImageView;
import com.sylara.finance.widget.titlebar.TitleBar;

public abstract class ShareQrBaseBinding extends ViewDataBinding {
	@NonNull
    public final LinearLayout rootLayout;
	@NonNull
    public final TextView qrTitleText;
	@NonNull
    public final ImageView qrImage;
	@NonNull
    public final TextView contentText;
	@NonNull
    public final CircleImageView userImage;
	@NonNull
    public final TitleBar titleBar;

	/**
	 * Subclasses must pass the views in this order; ShareQrBinding supplies them from its
	 * id-mapped slots.
	 */
	protected ShareQrBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
			LinearLayout _rootLayout, TextView _qrTitleText, ImageView _qrImage, TextView _contentText, CircleImageView _userImage,
			TitleBar _titleBar) {
		super(bindingComponent, root, localFieldCount);
		rootLayout = _rootLayout;
		qrTitleText = _qrTitleText;
		qrImage = _qrImage;
		contentText = _contentText;
		userImage = _userImage;
		titleBar = _titleBar;
	}
}
