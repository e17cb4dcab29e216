/*
 * A response is used only when it is non-null, its ret is the string "0" and it carries order
 * info. The activity's shared policy list is then replaced with those orders, and its handler is
 * sent MSG_POLICY_PART_LOADED. Any other response is ignored.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.InsurancePolicyInfo;
import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;

/**
 * The policy orders of {@link InsuranceTransRecordActivity}: kept for the online policy
 * confirmation.
 */
public class PolicySuccessListener implements Response.Listener<InsurancePolicyInfo> {

    public PolicySuccessListener(InsuranceTransRecordActivity activity) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(InsurancePolicyInfo response) {
        if (response != null && "0".equals(response.ret) && response.order_info != null) {
            InsuranceTransRecordActivity.getPolicyDetails().clear();
            InsuranceTransRecordActivity.getPolicyDetails().addAll(response.order_info);
            InsuranceTransRecordActivity.getHandler().sendEmptyMessage(RecordHandler.MSG_POLICY_PART_LOADED);
        }
    }
}
