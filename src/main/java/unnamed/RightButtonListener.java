/*
 * On click, reloads the terms web view with the screen's URL. The URL is read from the screen at
 * each click.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthAndBondProtocol;

/**
 * Loads the terms page again (after a failed load).
 */
public class RightButtonListener implements View.OnClickListener {

    private final AuthAndBondProtocol protocol;

    public RightButtonListener(AuthAndBondProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(View v) {
        AuthAndBondProtocol.getWebView(protocol).loadUrl(AuthAndBondProtocol.getUrl(protocol));
    }
}
