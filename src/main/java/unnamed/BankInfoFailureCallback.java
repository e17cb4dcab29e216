/*
 * When the request for the card's products fails, the progress indicator is closed through the
 * activity's static helper. The screen's try-again view is then made visible, and no message is
 * shown.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.bankcard.BankcardInfoActivity;

/**
 * The card's products could not be had: the retry button shows.
 */
public class BankInfoFailureCallback implements Response.ErrorListener {

    private final BankcardInfoActivity activity;

    public BankInfoFailureCallback(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BankcardInfoActivity.requestDismissProgress(activity);
        activity.findViewById(R.id.exception_try_again).setVisibility(View.VISIBLE);
    }
}
