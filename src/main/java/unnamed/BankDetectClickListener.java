/*
 * Opens the wallet's card scanner for the screen held here and writes the scanned number, with
 * spaces removed, into the card number field. A failed scan shows the scanner's own description in
 * a short toast. The package-private constructor lets a subclass for another binding screen pass
 * that screen's field.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.finance.auth.BondCardActivity;
import com.baidu.wallet.bankdetection.BankcardDetectionController;

/**
 * Reads the card number with the wallet's card scanner into the number field; a failed scan says
 * why.
 */
public class BankDetectClickListener implements View.OnClickListener {

    private final Activity activity;
    private final EditText cardNumEdit;

    public BankDetectClickListener(BondCardActivity activity) {
        this(activity, activity.bankCardNumEdit);
    }

    /**
     * Used by subclasses whose screen holds the number field under another type.
     */
    BankDetectClickListener(Activity activity, EditText cardNumEdit) {
        this.activity = activity;
        this.cardNumEdit = cardNumEdit;
    }

    @Override
    public void onClick(View v) {
        BankcardDetectionController.getInstance().gotoDetctionCard(activity,
                new BankcardDetectionController.IDetectionListener() {
                    @Override
                    public void onResult(String cardNumber) {
                        // Spaces are stripped, so a number scanned in groups, such as "6222 0000
                        // 1111", is written as "622200001111".
                        cardNumEdit.setText(cardNumber.replace(" ", ""));
                    }

                    @Override
                    public void onFail(int errCode, String desc) {
                        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
