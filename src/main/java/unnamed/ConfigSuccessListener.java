/*
 * Stores the received policy config through a static setter on the activity class. It then posts
 * MSG_POLICY_PART_LOADED to the activity's shared handler, so the record is updated on that
 * handler's thread.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.cms.CmsInsurancePolicyConfig;
import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;

/**
 * The policy text of {@link InsuranceTransRecordActivity}'s product: kept for the online policy
 * confirmation.
 */
public class ConfigSuccessListener implements Response.Listener<CmsInsurancePolicyConfig> {

    public ConfigSuccessListener(InsuranceTransRecordActivity activity) {
    }

    @Override
    public void onResponse(CmsInsurancePolicyConfig response) {
        InsuranceTransRecordActivity.setPolicyConfig(response);
        InsuranceTransRecordActivity.getHandler().sendEmptyMessage(RecordHandler.MSG_POLICY_PART_LOADED);
    }
}
