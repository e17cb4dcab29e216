/*
 * Abstract binding base for a detail layout, holding final references to twenty-three views and a
 * bindable Integer bindingValue. The constructor only passes localFieldCount to ViewDataBinding
 * and stores the views it receives, in parameter order. A subclass supplies every view, usually
 * from its mapped bindings array.
 */
package home.cards;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sylara.finance.widget.CounterDownText;
import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.sylara.finance.widget.MeasureLinearLayout;

public abstract class LicaiDetailBinding extends ViewDataBinding {
	/**
	 * Each view field is final and marked non-null, so a subclass must pass a real view for every
	 * parameter; nothing here checks for null.
	 */
	@NonNull
    public final View topDivider;
	@NonNull
    public final CounterDownText countDownText;
	@NonNull
    public final LinearLayout infoLayout;
	@NonNull
    public final View bottomDivider;
	@NonNull
    public final TextView statusText;
	@NonNull
    public final ImageView iconImage;
	@NonNull
    public final MeasureLinearLayout measureLayout;
	@NonNull
    public final TextView priceText;
	@NonNull
    public final TextView rateText;
	@NonNull
    public final TextView dateText;
	@NonNull
    public final LinearLayout buttonLayout2;
	@NonNull
    public final TextView amountText;
	@NonNull
    public final ConstraintLayout rootLayout;
	@NonNull
    public final View separator;
	@NonNull
    public final TextView labelText;
	@NonNull
    public final RelativeLayout progressLayout;
	@NonNull
    public final ProgressBar progressIndicator;
	@NonNull
    public final TextView detailText;
	@NonNull
    public final LicaiOpenTimeTextView openTimeText;
    @NonNull
    public final TextView leftText;
	@NonNull
    public final TextView centerText;
	@NonNull
    public final TextView rightText;
	@NonNull
    public final Space spacer;
	@Bindable
    protected Integer bindingValue;

	/**
	 * Many parameters share a type, for example several TextViews, so passing two of them in the
	 * wrong order still compiles but binds each field to the wrong view.
	 */
	protected LicaiDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
			View _topDivider, CounterDownText _countDownText, LinearLayout _infoLayout, View _bottomDivider, TextView _statusText,
			ImageView _iconImage, MeasureLinearLayout _measureLayout, TextView _priceText, TextView _rateText, TextView _dateText,
			LinearLayout _buttonLayout2, TextView _amountText, ConstraintLayout _rootLayout, View _separator, TextView _labelText,
			RelativeLayout _progressLayout, ProgressBar _progressIndicator, TextView _detailText, LicaiOpenTimeTextView _openTimeText, TextView _leftText,
			TextView _centerText, TextView _rightText, Space _spacer) {
		// localFieldCount tells ViewDataBinding how many observable fields the subclass will
		// track.
		super(bindingComponent, root, localFieldCount);
		topDivider = _topDivider;
		countDownText = _countDownText;
		infoLayout = _infoLayout;
		bottomDivider = _bottomDivider;
		statusText = _statusText;
		iconImage = _iconImage;
		measureLayout = _measureLayout;
		priceText = _priceText;
		rateText = _rateText;
		dateText = _dateText;
		buttonLayout2 = _buttonLayout2;
		amountText = _amountText;
		rootLayout = _rootLayout;
		separator = _separator;
		labelText = _labelText;
		progressLayout = _progressLayout;
		progressIndicator = _progressIndicator;
		detailText = _detailText;
		openTimeText = _openTimeText;
		leftText = _leftText;
		centerText = _centerText;
		rightText = _rightText;
		spacer = _spacer;
	}
}
