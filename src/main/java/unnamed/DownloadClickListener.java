package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;

/**
 * The policy button of {@link InsuranceTransRecordActivity}: shows the online policy.
 */
public class DownloadClickListener implements View.OnClickListener {

    public DownloadClickListener(InsuranceTransRecordActivity activity) {
    }

    @Override
    public void onClick(View v) {
        InsuranceTransRecordActivity.triggerPolicyConfirm();
    }
}
