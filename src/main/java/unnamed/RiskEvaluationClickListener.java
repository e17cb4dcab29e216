package unnamed;

import android.view.View;

import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.ui.personal.PersonalFragment;
import com.baidu.finance.ui.personal.RiskEvaluationActivity;

/**
 * The risk level row of {@link PersonalFragment}: shows the level the account info holds, or lets
 * the screen fetch it.
 */
public class RiskEvaluationClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;

    public RiskEvaluationClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AccountInfo info = fragment.userManager.getAccountInfo();
        int level = info != null && MoneyUtils.isInteger(info.risk_type) ? MoneyUtils.toInt(info.risk_type) : -1;
        RiskEvaluationActivity.start(fragment.getActivity(), level);
    }
}
