/*
 * Binds the SMS verification card layout to a SafeCardSmsPresenter and an error string. Each
 * setter records a dirty bit, 0x1 for the presenter and 0x2 for the text, and requests a rebind;
 * invalidateAll sets 0x4. executeBindings pushes the error text when 0x2 or 0x4 is set, and
 * attaches the click listener only on 0x4, so the listener is installed on the first bind. A click
 * on the verify button reaches onAction through a PositionClickListener and calls verifySmsCode on
 * whichever presenter is set at click time.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.baidu.finance.R;
import com.sylara.finance.widget.password.FinanceKeyBoardEditText;
import com.sylara.finance.widget.password.FinanceKeyboardScrollView;

public class SafeCardSmsBindingImpl extends SafeCardSmsBinding implements PositionClickListener.ClickAction {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        // These ids fill slots 4 to 14. Together with slots 0 to 3, they make up the 15 slots
        // passed to mapBindings.
        viewsIdMap.put(R.id.safe_card_view2, 4);
        viewsIdMap.put(R.id.safe_card_sms_scrollview, 5);
        viewsIdMap.put(R.id.dialog_close, 6);
        viewsIdMap.put(R.id.dialog_title, 7);
        viewsIdMap.put(R.id.safe_card_sms_tip_top, 8);
        viewsIdMap.put(R.id.safe_card_sms_moblie1, 9);
        viewsIdMap.put(R.id.safe_card_sms_moblie2, 10);
        viewsIdMap.put(R.id.safe_card_sms_moblie3, 11);
        viewsIdMap.put(R.id.safe_card_sms_message_vcode_id, 12);
        viewsIdMap.put(R.id.safe_card_sms_sendsms, 13);
        viewsIdMap.put(R.id.safe_card_sms_tip_bottom_right, 14);
    }

    /**
     * Bit 0x1 means the presenter changed, 0x2 the error text changed, and 0x4 a full
     * invalidation. It starts with every bit set.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private final View.OnClickListener listener;

    public SafeCardSmsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsIdMap));
    }

    private SafeCardSmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[0]
                , (FinanceKeyBoardEditText) bindings[12]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (Button) bindings[3]
                , (FinanceKeyboardScrollView) bindings[5]
                , (Button) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[8]
                , (ViewAnimator) bindings[1]
                , (View) bindings[4]);

        // Views that receive bound values have their tags cleared once mapping is done.
        errorTextView.setTag(null);
        rootLayout.setTag(null);
        verifyButton.setTag(null);
        viewAnimator.setTag(null);
        setRootTag(root);
        // Position 1 is handed back to onAction, which does not use it.
        listener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the presenter and 7 the error text, the same ids that
        // notifyPropertyChanged reports. Any other id returns false.
        if (5 == variableId) {
            setViewModel((SafeCardSmsPresenter) variable);
        } else if (7 == variableId) {
            setErrorText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SafeCardSmsPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only 0x1 is set here, and executeBindings acts on no expression for that bit, so
            // changing the presenter alone rebinds nothing. Clicks still reach the new presenter
            // because onAction reads the field on each click.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setErrorText(@Nullable String errorText) {
        this.errorText = errorText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SafeCardSmsPresenter viewModelPresenter = viewModel;
        String errorTextPresenter = errorText;
        // Mask 0x6 covers both a text change and a full invalidation. After only setErrorText, 0x2
        // & 0x6 is nonzero, so the text is updated, while 0x2 & 0x4 is zero, so the listener is
        // left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.errorTextView, errorTextPresenter);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            this.verifyButton.setOnClickListener(listener);
        }
    }

    @Override
    public final void onAction(int position, View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        SafeCardSmsPresenter viewModel = this.viewModel;

        // Without a presenter, a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.verifySmsCode();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
