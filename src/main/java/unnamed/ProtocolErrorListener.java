package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.trade.InsuranceProtocol;

/**
 * The account could not be checked: the tip says so and the user may agree again.
 */
public class ProtocolErrorListener implements Response.ErrorListener {

    private final InsuranceProtocol protocol;
    private final String message;

    public ProtocolErrorListener(InsuranceProtocol protocol, String message) {
        this.protocol = protocol;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        InsuranceProtocol.hideProgress(protocol);
        InsuranceProtocol.getSubmitting(protocol).set(false);
        InsuranceProtocol.showTip(protocol, message, false);
    }
}
