/*
 * Dismisses the message dialog of the given builder and, when the flag passed at construction is
 * set, also finishes the bank-card confirmation page.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.JSH5BondCardActivity;
import com.baidu.finance.widget.FinanceDialog;

/**
 * Closes the confirmation page's message, and the page too when the message ends it.
 */
public class MessageButtonListener implements View.OnClickListener {

    private final JSH5BondCardActivity activity;
    private final FinanceDialog.Builder builder;
    /**
     * The flag is fixed for each listener, so a message that ends the page and one that keeps it
     * open need separate instances.
     */
    private final boolean finishOnClose;

    public MessageButtonListener(JSH5BondCardActivity activity, FinanceDialog.Builder builder, boolean finishOnClose) {
        this.activity = activity;
        this.builder = builder;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(View v) {
        builder.dismiss();
        if (finishOnClose) {
            activity.finish();
        }
    }
}
