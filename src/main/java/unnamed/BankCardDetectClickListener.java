package unnamed;

import com.baidu.finance.auth.JSBondCardActivity;

/**
 * The card scanner of the bank-side binding page: the same as the binding page's.
 */
public class BankCardDetectClickListener extends BankDetectClickListener {

    public BankCardDetectClickListener(JSBondCardActivity activity) {
        super(activity, activity.bankCardNumEdit);
    }
}
