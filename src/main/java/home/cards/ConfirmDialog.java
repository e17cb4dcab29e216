package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The two-button confirmation prompt; see TwoButtonDialog, which also provides its DialogBuilder.
 */
public class ConfirmDialog extends TwoButtonDialog {

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }
}
