package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The common prompt; see TwoButtonDialog, which also provides its DialogBuilder.
 */
public class CommonDialog extends TwoButtonDialog {

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }
    }
}
