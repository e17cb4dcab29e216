/*
 * Opens the unbind screen for the card that the bank card screen shows. The card's number and bank
 * code go along as extras, and the result comes back under request code 101.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.bankcard.BankcardInfoActivity;
import com.sylara.finance.mycard.RemoveBindActivity;

/**
 * Unbinds the card on the app's unbind screen (request 101).
 */
public class UnbindCardClickListener implements View.OnClickListener {

    private final BankcardInfoActivity activity;

    public UnbindCardClickListener(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RemoveBindActivity.class);
        intent.putExtra("bank_card_no", BankcardInfoActivity.getBankCardNo(activity));
        intent.putExtra("card_code", BankcardInfoActivity.getBankCode(activity));
        // The screen is started for a result, so the bank card screen receives the unbind outcome
        // under request code 101.
        activity.startActivityForResult(intent, 101);
    }
}
