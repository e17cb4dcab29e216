/*
 * Drives the pre-start countdown on a crowdfunding detail screen. Each tick rewrites the
 * remaining-time text. On finish the text is hidden, the tip is shown, and the detail is loaded
 * again.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * Counts down to a project's start once a second; at the start the detail is loaded again.
 */
public class RemainTimeTimer extends CountDownTimer {
    private final CrowdFundingProductDetailActivity activity;

    public RemainTimeTimer(CrowdFundingProductDetailActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Milliseconds are cut to whole seconds before formatting; for example, 3725400 ms becomes
        // "3725".
        CrowdFundingProductDetailActivity.getRemainTime(activity).setText(
                "剩余" + MoneyFormatter.formatCountdown(String.valueOf(millisUntilFinished / 1000)) + "众筹开始");
    }

    @Override
    public void onFinish() {
        CrowdFundingProductDetailActivity.getRemainTime(activity).setVisibility(View.GONE);
        CrowdFundingProductDetailActivity.getRemainTip(activity).setVisibility(View.VISIBLE);
        // The reload is skipped while the screen is finishing, since the timer can still fire
        // after the screen closes.
        if (!activity.isFinishing()) {
            CrowdFundingProductDetailActivity.callLoadDetail(activity);
        }
    }
}
