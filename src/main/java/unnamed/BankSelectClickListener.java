/*
 * Opens a bank picker for one of two binding screens, chosen by the constructor. The plain binding
 * screen keeps one BankPicker on the activity. The JS binding screen builds a new picker on each
 * tap and works through static accessors. On both screens a pick stores the position, bank name
 * and bank code, sets the label and the has-bank flag, and then refreshes the buttons. Neither
 * screen shows a picker while its bank name list is empty.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.model.CandidateBanksQueryResult;

/**
 * Picks the bank of the card to bind, out of the banks the binding offers.
 */
public class BankSelectClickListener implements View.OnClickListener {

    private final BondCardActivity bondActivity;
    private final JSBondCardActivity jsActivity;

    public BankSelectClickListener(BondCardActivity activity) {
        this.bondActivity = activity;
        this.jsActivity = null;
    }

    public BankSelectClickListener(JSBondCardActivity activity) {
        this.bondActivity = null;
        this.jsActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (bondActivity != null) {
            // The picker is made on the first tap and reused. Its listener reads the activity's
            // lists at pick time, so a list refilled later is still indexed correctly.
            if (bondActivity.bankPicker == null) {
                bondActivity.bankPicker = new BankPicker(bondActivity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bondActivity.selectPos = which;
                        // which indexes both bankNames and bankInfoList. The bank list answer
                        // fills them in step, so the name and code belong to the same bank.
                        bondActivity.selectBank = bondActivity.bankNames.get(which);
                        bondActivity.bankCode = bondActivity.bankInfoList.get(which).bank_code;
                        bondActivity.bankSelectText.setText(bondActivity.selectBank);
                        bondActivity.hasBankType = true;
                        bondActivity.refreshButtonStates();
                    }
                });
            }
            if (!bondActivity.bankNames.isEmpty()) {
                bondActivity.bankPicker.show(bondActivity.bankNames, bondActivity.selectPos);
            }
            return;
        }
        if (JSBondCardActivity.getBankNameList(jsActivity).isEmpty()) {
            return;
        }
        new BankPicker(jsActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // List items are cast to the candidate-banks model. The name and code stored come
                // from that item, not from the name list.
                CandidateBanksQueryResult.BankInfo bank =
                        (CandidateBanksQueryResult.BankInfo) JSBondCardActivity.getBankInfoList(jsActivity).get(which);
                JSBondCardActivity.setSelectPos(jsActivity, which);
                JSBondCardActivity.setSelectBank(jsActivity, bank.bankName);
                JSBondCardActivity.setBankCode(jsActivity, bank.bankCode);
                JSBondCardActivity.getBankSelectText(jsActivity).setText(bank.bankName);
                JSBondCardActivity.setHasBankType(jsActivity, true);
                JSBondCardActivity.updateButtons(jsActivity);
            }
        }).show(JSBondCardActivity.getBankNameList(jsActivity), JSBondCardActivity.getSelectPos(jsActivity));
    }
}
