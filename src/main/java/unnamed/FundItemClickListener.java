package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.ModifyRedeemWays;

/**
 * The "redeem to fund" row of {@link ModifyRedeemWays}: ticks that way.
 */
public class FundItemClickListener implements View.OnClickListener {

    private final ModifyRedeemWays activity;

    public FundItemClickListener(ModifyRedeemWays activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModifyRedeemWays.selectRedeemWays(activity, ModifyRedeemWays.RedeemWays.REDEEM_TO_FUND);
    }
}
