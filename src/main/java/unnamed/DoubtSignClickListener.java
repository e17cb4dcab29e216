/*
 * Each tap calls show on the builder handed in at construction, so the same builder is reused. The
 * detail screen is accepted but not kept.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransDetail;
import com.baidu.finance.widget.CrowdFinanceTransDetailDialog;

/**
 * The "?" beside the expected compensation explains it.
 */
public class DoubtSignClickListener implements View.OnClickListener {
    private final CrowdFinanceTransDetailDialog.Builder builder;

    /**
     * Only the builder is stored. It must be set up before the first tap, because onClick calls
     * show on it directly.
     */
    public DoubtSignClickListener(ConsumeFinanceTransDetail detail, CrowdFinanceTransDetailDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.show();
    }
}
