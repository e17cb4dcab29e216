package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;
import com.baidu.finance.ui.trade.GuangdaOpenAccount;

/**
 * The contact address as typed: account opening can go on only with one (and the protocol
 * agreed); the insurance purchase checks it when buying.
 */
public class AddressTextWatcher implements TextWatcher {

    private final GuangdaOpenAccount activity;

    public AddressTextWatcher(GuangdaOpenAccount activity) {
        this.activity = activity;
    }

    public AddressTextWatcher(FinanceBuyInsuranceProduct activity) {
        this.activity = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity != null) {
            GuangdaOpenAccount.getBuyButton(activity).setEnabled(
                    GuangdaOpenAccount.getCheckEnabled(activity) && !TextUtils.isEmpty(s.toString().trim()));
        }
    }
}
