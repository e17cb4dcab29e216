package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.auth.AuthActivity;
import com.baidu.finance.model.CertificationStatusInBfb;

import java.util.List;

/**
 * The certification form the wallet asks for: a user it already certified only sets the payment
 * password (step 3, name and ID shown from the form); a form with a security question asks for
 * everything (step 1); else name, ID and password (step 2). Without the form the screen closes.
 */
public class LoadStatusSuccessCallback implements Response.Listener<CertificationStatusInBfb> {

    private final AuthActivity activity;

    public LoadStatusSuccessCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CertificationStatusInBfb status) {
        AuthActivity.getProgressDialog(activity).dismiss();
        if (status == null || status.ret != 0) {
            Toast.makeText(activity, status != null && status.ret_msg != null ? status.ret_msg
                    : activity.getString(R.string.get_info_failed), Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        AuthActivity.setCertificationStatus(activity, status);
        AuthActivity.setWhoOptions(activity, toArray(status.who1_list));
        AuthActivity.setTypeOptions(activity, toArray(status.type1_list));
        int step;
        if ("1".equals(status.bfb_is_authed)) {
            step = 3;
        } else if (status.form != null && status.form.question1 != null) {
            step = 1;
        } else {
            step = 2;
        }
        AuthActivity.setCertType(activity, step);
        AuthActivity.setReady(activity, true);
        AuthActivity.getHandler(activity).obtainMessage(AuthStepHandler.MSG_SHOW_STEP, step, 0).sendToTarget();
    }

    private static String[] toArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }
}
