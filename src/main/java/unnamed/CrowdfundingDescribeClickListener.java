package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baidu.finance.product.CrowdfundingDetailActivity;

/**
 * A tap on the project's brief shows it whole, another folds it back to three lines.
 */
public class CrowdfundingDescribeClickListener implements View.OnClickListener {
    private final CrowdfundingDetailActivity activity;
    private boolean expanded = true;

    public CrowdfundingDescribeClickListener(CrowdfundingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        TextView describeView = CrowdfundingDetailActivity.getDescribeView(activity);
        describeView.setMaxLines(expanded ? Integer.MAX_VALUE : 3);
    }
}
