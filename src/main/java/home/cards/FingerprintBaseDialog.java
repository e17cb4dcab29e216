package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import com.baidu.finance.R;

/**
 * Common frame of the fingerprint dialogs: the common dialog style, without a title.
 */
public class FingerprintBaseDialog extends Dialog {

    public FingerprintBaseDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        // Before any setContentView, which the subclasses call in their constructor or onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
