/*
 * Closes the card choice dialog and opens BondCardActivity for the current product, waiting for
 * its result.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Binds another card for this product; the card list is reloaded when the binding screen closes.
 */
public class NewBankCardClickListener implements View.OnClickListener {

    private final FinanceBuyActivity activity;
    private final Dialog dialog;

    public NewBankCardClickListener(FinanceBuyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, BondCardActivity.class);
        // The product's item_id goes along, so the new card is bound for this product.
        intent.putExtra("item_id", FinanceBuyActivity.getItemId(activity));
        // The binding screen's result comes back to FinanceBuyActivity under request code 87.
        activity.startActivityForResult(intent, 87);
    }
}
