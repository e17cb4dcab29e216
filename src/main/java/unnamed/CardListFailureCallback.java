package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.bankcard.BankcardManageActivity;

/**
 * The cards could not be had: the list stays as it was and the user is told.
 */
public class CardListFailureCallback implements Response.ErrorListener {

    private final BankcardManageActivity activity;

    public CardListFailureCallback(BankcardManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BankcardManageActivity.requestDismissProgress(activity);
        Toast.makeText(activity, R.string.finance_network_error, Toast.LENGTH_SHORT).show();
    }
}
