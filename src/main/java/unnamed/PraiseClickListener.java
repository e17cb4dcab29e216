package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * Praises the project, or takes the praise back: the count shown goes up or down by one and the
 * icon follows the rule of the detail's binding.
 */
public class PraiseClickListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public PraiseClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = CrowdFundingProductDetailActivity.getCrowdFinancingId(activity);
        PraiseManager manager = PraiseManager.getInstance(activity);
        boolean praised = !manager.isPraised(id);
        manager.setPraised(id, praised);
        CrowdFundingProductDetailActivity.getPraiseImg(activity).setImageResource(
                praised ? R.drawable.praised : R.drawable.unpraise);
        TextView count = CrowdFundingProductDetailActivity.getPraiseCount(activity);
        String text = count.getText().toString();
        // an abbreviated count ("1W+") stays as it is
        if (!text.endsWith("+")) {
            int value = Math.max(0, MoneyFormatter.parseInt(text) + (praised ? 1 : -1));
            count.setText(String.valueOf(value));
        }
    }
}
