package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.auth.AuthActivity;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.ui.trade.FinanceBuyActivity;

/**
 * Goes to real-name certification (status 1, answered as request 85) or to binding a card
 * (status 2, request 86); the buy page loads the card when either returns done.
 */
public class BondDialogPositiveListener implements View.OnClickListener {

    private final FinanceBuyActivity activity;
    private final int statusCode;

    public BondDialogPositiveListener(FinanceBuyActivity activity, int statusCode) {
        this.activity = activity;
        this.statusCode = statusCode;
    }

    @Override
    public void onClick(View v) {
        FinanceBuyActivity.getBondTipDialog(activity).dismiss();
        Intent intent = new Intent(activity, statusCode == 1 ? AuthActivity.class : BondCardActivity.class);
        intent.putExtra("item_id", FinanceBuyActivity.getItemId(activity));
        intent.putExtra("sp_id", FinanceBuyActivity.getSpId(activity));
        activity.startActivityForResult(intent, statusCode == 1 ? 85 : 86);
    }
}
