package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The two-button confirmation prompt; see Dialog2, which also provides its DialogBuilder.
 */
public class ConfirmDialog extends Dialog2 {

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }
}
