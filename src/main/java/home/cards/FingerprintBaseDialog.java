package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import com.baidu.finance.R;

/**
 * Dialog frame without a title, in the common dialog style unless another theme is given.
 */
public class FingerprintBaseDialog extends Dialog {

    public FingerprintBaseDialog(@NonNull Context context) {
        this(context, R.style.common_dialog);
    }

    public FingerprintBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Before any setContentView, which the subclasses call in their constructor or onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
