package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.ModifyRedeemWays;

/**
 * The "redeem to bank" row of {@link ModifyRedeemWays}: ticks that way.
 */
public class BankItemClickListener implements View.OnClickListener {

    private final ModifyRedeemWays activity;

    public BankItemClickListener(ModifyRedeemWays activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModifyRedeemWays.selectRedeemWays(activity, ModifyRedeemWays.RedeemWays.REDEEM_TO_BANK);
    }
}
