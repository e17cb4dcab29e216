/*
 * When the card query fails, hides the picker's progress and shows a network-error toast. The
 * adapter's cards are not touched.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.ui.crowdfunding2.BankCardChooseActivity;

/**
 * The cards could not be read again; the list stays as it was.
 */
public class CardQueryErrorCallback implements Response.ErrorListener {
    private final BankCardChooseActivity activity;

    public CardQueryErrorCallback(BankCardChooseActivity activity, BankCardChooseActivity context) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BankCardChooseActivity.dismissProgressFor(activity);
        Toast.makeText(activity, R.string.error_network, Toast.LENGTH_SHORT).show();
    }
}
