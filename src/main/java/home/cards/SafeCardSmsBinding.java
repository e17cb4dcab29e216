/*
 * Holds the views of the SMS verification layout and its two bindable variables, the view model
 * and the error text, for a subclass to bind. The constructor sets every view field once, so these
 * references stay fixed for the binding's life. The abstract setters are where a subclass such as
 * SafeCardSmsBindingImpl stores a new value, marks it dirty and requests a rebind. The phone
 * number is shown through three separate text views: prefix, middle and suffix.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.sylara.finance.widget.password.FinanceKeyBoardEditText;
import com.sylara.finance.widget.password.FinanceKeyboardScrollView;

/**
 * Views and variables of the SMS verification layout (safe_card_sms): the code page and, in the
 * view animator, the help page.
 */
public abstract class SafeCardSmsBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView errorTextView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FinanceKeyBoardEditText smsCodeInput;
    @NonNull
    public final TextView mobilePrefix;
    @NonNull
    public final TextView mobileMiddle;
    @NonNull
    public final TextView mobileSuffix;
    @NonNull
    public final Button verifyButton;
    @NonNull
    public final FinanceKeyboardScrollView keyboardView;
    @NonNull
    public final Button resendButton;
    @NonNull
    public final TextView helpButton;
    @NonNull
    public final TextView tipTop;
    @NonNull
    public final ViewAnimator viewAnimator;
    @NonNull
    public final View keyboardContainer;

    /**
     * Null until setViewModel runs. SafeCardSmsBindingImpl reads this field at each verify click
     * instead of caching it, so a new view model takes effect without a rebind.
     */
    @Nullable
    protected SafeCardSmsPresenter viewModel;
    /**
     * Null until setErrorText runs. SafeCardSmsBindingImpl copies it into errorTextView on its
     * next binding pass.
     */
    @Nullable
    protected String errorText;

    /**
     * The views arrive already looked up, in this fixed parameter order, which
     * SafeCardSmsBindingImpl fills from its bindings array. Swapping two arguments of the same
     * type, such as the three mobile text views, would still compile but would bind the wrong
     * view. localFieldCount goes unchanged to ViewDataBinding.
     */
    protected SafeCardSmsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageButton closeButton
            , TextView titleView
            , TextView errorTextView
            , LinearLayout rootLayout
            , FinanceKeyBoardEditText smsCodeInput
            , TextView mobilePrefix
            , TextView mobileMiddle
            , TextView mobileSuffix
            , Button verifyButton
            , FinanceKeyboardScrollView keyboardView
            , Button resendButton
            , TextView helpButton
            , TextView tipTop
            , ViewAnimator viewAnimator
            , View keyboardContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.errorTextView = errorTextView;
        this.rootLayout = rootLayout;
        this.smsCodeInput = smsCodeInput;
        this.mobilePrefix = mobilePrefix;
        this.mobileMiddle = mobileMiddle;
        this.mobileSuffix = mobileSuffix;
        this.verifyButton = verifyButton;
        this.keyboardView = keyboardView;
        this.resendButton = resendButton;
        this.helpButton = helpButton;
        this.tipTop = tipTop;
        this.viewAnimator = viewAnimator;
        this.keyboardContainer = keyboardContainer;
    }

    /**
     * Null is accepted. After a null view model, SafeCardSmsBindingImpl ignores verify clicks.
     */
    public abstract void setViewModel(@Nullable SafeCardSmsPresenter viewModel);

    public abstract void setErrorText(@Nullable String errorText);
}
