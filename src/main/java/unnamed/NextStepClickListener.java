/*
 * Handles the next-step button of two screens, and the constructor used decides which: only one of
 * the two fields is set. On the card verification screen it stores the typed SMS code and opens
 * FinanceInsuranceConfirm with the order's details under request 224. On the account opening
 * screen it shows a tip until the protocol is agreed, then starts the opening when the address is
 * valid and no opening is already under way.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.finance.ui.trade.BondCardVerifyActivity;
import com.baidu.finance.ui.trade.FinanceInsuranceConfirm;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * "Next": with the protocol agreed and a valid address, the account is opened once. After the SMS
 * check, the code typed is kept and the order goes to its confirmation (request 224).
 */
public class NextStepClickListener implements View.OnClickListener {

    private final GuangdaOpenAccount activity;
    private final BondCardVerifyActivity verifyActivity;

    public NextStepClickListener(GuangdaOpenAccount activity) {
        this.activity = activity;
        this.verifyActivity = null;
    }

    public NextStepClickListener(BondCardVerifyActivity activity) {
        this.activity = null;
        this.verifyActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-null verifyActivity means the second constructor was used. The return keeps the
        // opening branch from running with a null activity.
        if (verifyActivity != null) {
            verifyActivity.verifyCode = verifyActivity.verifyMsgEdit.getText().toString();
            Intent intent = new Intent(verifyActivity, FinanceInsuranceConfirm.class);
            intent.putExtra("CONFIRM_INFO", verifyActivity.confirmInfo);
            intent.putExtra("BANK_NAME", verifyActivity.bankName);
            intent.putExtra("BANK_NO", verifyActivity.bankNo);
            intent.putExtra("AMOUNT", verifyActivity.amount);
            verifyActivity.startActivityForResult(intent, 224);
            return;
        }
        if (!GuangdaOpenAccount.getCheckEnabled(activity)) {
            Toast.makeText(activity, "请先阅读并同意开户协议", Toast.LENGTH_SHORT).show();
        } else if (GuangdaOpenAccount.isAddressValid(activity)
                && GuangdaOpenAccount.getSubmitting(activity).compareAndSet(false, true)) {
            GuangdaOpenAccount.startOpenAccount(activity);
        }
    }
}
