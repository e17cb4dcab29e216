package unnamed;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * A failed account request of {@link PersonalFragment}: the page keeps what it shows.
 */
public class AccountErrorListener implements Response.ErrorListener {

    private final PersonalFragment fragment;

    public AccountErrorListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog dialog = PersonalFragment.getProgressDialog(fragment);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
