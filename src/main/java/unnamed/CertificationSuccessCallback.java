/*
 * Dismisses progress and stores the result on the activity. On ret 0 it starts the card-binding
 * screen for a result, passing the item id, the sp id and "from" = "auth". Otherwise it toasts the
 * server's message or the get-info-failed text.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.auth.AuthActivity;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.model.SetNewUserRealNameCertification;

/**
 * Certified: the user goes on to bind a card (request 86, whose result this screen passes on). A
 * refused form says which field is wrong.
 */
public class CertificationSuccessCallback implements Response.Listener<SetNewUserRealNameCertification> {

    private final AuthActivity activity;

    public CertificationSuccessCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SetNewUserRealNameCertification result) {
        AuthActivity.getProgressDialog(activity).dismiss();
        // The result is stored before the check, so a null or failed reply also replaces the
        // earlier one.
        AuthActivity.setRealNameCertification(activity, result);
        if (result != null && result.ret == 0) {
            Intent intent = new Intent(activity, BondCardActivity.class);
            intent.putExtra("item_id", AuthActivity.getItemId(activity));
            intent.putExtra("sp_id", AuthActivity.getSpId(activity));
            intent.putExtra("from", "auth");
            // Request code 86 is the one this screen sees again when the binding screen returns
            // its result.
            activity.startActivityForResult(intent, 86);
            return;
        }
        // A null or empty ret_msg falls back to the get-info-failed string.
        Toast.makeText(activity, result != null && !TextUtils.isEmpty(result.ret_msg) ? result.ret_msg
                : activity.getString(R.string.get_info_failed), Toast.LENGTH_SHORT).show();
    }
}
