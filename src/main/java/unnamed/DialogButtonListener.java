/*
 * Closes the channel product page's message dialog when its button is tapped, by dismissing the
 * dialog the activity holds.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.bankcard.ChannelSupportedAllProductsActivity;

/**
 * Closes the business page's message.
 */
public class DialogButtonListener implements View.OnClickListener {

    private final ChannelSupportedAllProductsActivity activity;

    public DialogButtonListener(ChannelSupportedAllProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is fetched when the click happens, so it must exist by then.
        ChannelSupportedAllProductsActivity.getDialogBuilder(activity).dismiss();
    }
}
